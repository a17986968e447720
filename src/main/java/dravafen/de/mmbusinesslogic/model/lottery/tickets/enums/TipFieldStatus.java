package dravafen.de.mmbusinesslogic.model.lottery.tickets.enums;

/**
 * What selecting a number in a tip field would mean.
 */
public enum TipFieldStatus
{
	/**
	 * HAVE_TO_INCREASE_KENO_TYPE: the selection needs a higher KenoType than the one set.
	 */
	ERROR, EMPTY, CAN_HAVE_MORE_TIPS, COMPLETED, ALREADY_SELECTED, TOO_MANY_SELECTED, HAVE_TO_INCREASE_KENO_TYPE
}
