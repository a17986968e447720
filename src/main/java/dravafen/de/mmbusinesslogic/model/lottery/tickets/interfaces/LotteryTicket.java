package dravafen.de.mmbusinesslogic.model.lottery.tickets.interfaces;

import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TicketType;
import dravafen.de.mmbusinesslogic.model.lottery.validators.interfaces.MMValidator;

/**
 * A ticket of any game: its price and fee, and the parameter string that describes it.
 */
public interface LotteryTicket
{
	/**
	 * Parameters of the form "&name=value", as DrawDate and Duration write them.
	 */
	String getTipString();

	Double getPrice();

	Double getFee();

	String getName();

	void setName(String aName);

	TicketType getType();

	/**
	 * The caller picks the validator, so one ticket may be judged by different rules.
	 */
	boolean isTicketValid(MMValidator aValidator);
}
