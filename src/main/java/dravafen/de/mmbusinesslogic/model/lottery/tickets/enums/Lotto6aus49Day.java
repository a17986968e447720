package dravafen.de.mmbusinesslogic.model.lottery.tickets.enums;

/**
 * Draw days of Lotto 6aus49; NEXT is the next draw.
 */
public enum Lotto6aus49Day
{
	/**
	 * Written by name as "zt". NEXT is the fallback when reading fails.
	 */
	WEDNESDAY, SATURDAY, NEXT, WEDNESDAY_AND_SATURDAY
}
