package dravafen.de.mmbusinesslogic.model.lottery.tickets.enums;

/**
 * Eurojackpot system tips; MULTI_n_m plays n numbers and m euro numbers.
 */
public enum MultiTipp
{
	/**
	 * TicketSystemInitializier reads both numbers from the name, so keep the MULTI_<n>_<m> form.
	 */
	NORMAL, MULTI_5_3, MULTI_5_4, MULTI_6_2, MULTI_6_3, MULTI_7_2, MULTI_8_2
}
