package dravafen.de.mmbusinesslogic.model.lottery.tickets.enums;

/**
 * Draw days of the extra games Spiel 77 and Super 6.
 */
public enum ExtraGameDay
{
	SATURDAY, WEDNESDAY, WEDNESDAY_AND_SATURDAY
}
