package dravafen.de.mmbusinesslogic.model.lottery.tickets.enums;

/**
 * Lotto 6aus49 tip systems; NORMAL is six numbers, SYSTEM_n a full system of n numbers.
 */
public enum LottoSystem
{
	/**
	 * TicketSystemInitializier reads n after "_", so keep the SYSTEM_<n> form.
	 */
	NORMAL, SYSTEM_7, SYSTEM_8, SYSTEM_9, SYSTEM_10, SYSTEM_11, SYSTEM_12
}
