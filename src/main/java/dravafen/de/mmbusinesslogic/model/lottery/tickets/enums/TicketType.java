package dravafen.de.mmbusinesslogic.model.lottery.tickets.enums;

/**
 * The kinds of ticket; the system types also select the systems of the TicketSystemInitializier.
 */
public enum TicketType
{
	/**
	 * Only the Lotto and Eurojackpot types get tip systems.
	 */
	LOTTO_NORMAL, LOTTO_SYSTEM, EUROJACKPOT_NORMAL, EUROJACKPOT_SYSTEM, KENO, GLUECKSSPIRALE_NORMAL
}
