package dravafen.de.mmbusinesslogic.model.lottery.validators.interfaces;

/**
 * Checks an object for validity; the caller hands it in, e.g. to LotteryTicket.isTicketValid.
 */
public interface MMValidator
{
	/**
	 * The same validator can check any MMValidatable.
	 */
	boolean isValid(MMValidatable aValidatable);
}
