/*
 * Immutable, Serializable value built from the backend's jackpot data; amount, currency and dates
 * stay strings as delivered, and nothing here parses or checks them.
 */
package dravafen.de.mmbusinesslogic.model.lottery.ticketinformation;

import java.io.Serializable;

import dravafen.de.mmbusinesslogic.model.lottery.ticketinformation.enums.JackpotType;

/**
 * The current jackpot of a game, as the backend reported it at the request date.
 */
public class Jackpot implements Serializable
{
	private final String iAmount;
	private final String iCurrency;
	private final String iDrawDate;
	private final JackpotType iType;
	/**
	 * The date of the request, kept apart from the draw date the amount refers to.
	 */
	private final String iRequestDate;

	public Jackpot(String aAmount, String aCurrency, String aDrawDate, JackpotType aType, String aRequestDate)
	{
		iAmount = aAmount;
		iCurrency = aCurrency;
		iDrawDate = aDrawDate;
		iType = aType;
		iRequestDate = aRequestDate;
	}

	public String getAmount()
	{
		return iAmount;
	}

	public String getCurrency()
	{
		return iCurrency;
	}

	public String getDrawDate()
	{
		return iDrawDate;
	}

	public JackpotType getType()
	{
		return iType;
	}

	public String getRequestDate()
	{
		return iRequestDate;
	}

	@Override
	public String toString()
	{
		// Type LOTTO, amount "12000000", currency "EUR" and a null draw date give "LOTTO: 12000000
		// EUR (draw null)".
		return iType + ": " + iAmount + " " + iCurrency + " (draw " + iDrawDate + ")";
	}
}
