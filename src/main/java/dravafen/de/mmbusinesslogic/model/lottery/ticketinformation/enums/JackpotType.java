package dravafen.de.mmbusinesslogic.model.lottery.ticketinformation.enums;

/**
 * The games with a jackpot.
 */
public enum JackpotType
{
	/**
	 * Printed by name in Jackpot.toString.
	 */
	LOTTO, EUROJACKPOT, SPIEL77, TOTOAW, TOTOEW
}
