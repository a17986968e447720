package dravafen.de.mmbusinesslogic.model.lottery.tickets.enums;

/**
 * Result of adding or changing a tip on a ticket.
 */
public enum TipsStatus
{
	OK, INCOMPLETE_TIP, TICKET_FULL, TOO_MANY_TIPS
}
