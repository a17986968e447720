package dravafen.de.mmbusinesslogic.model.lottery.tickets.enums;

/**
 * Unit of a ticket's duration: weeks for the weekly games, days for Keno.
 */
public enum DurationUnit
{
	/**
	 * Fee tables are looked up by the count, whatever its unit.
	 */
	WEEKS, DAYS
}
