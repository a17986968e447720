package dravafen.de.mmbusinesslogic.model.lottery.tickets.auxiliary;

/**
 * Writes a ticket's price and fee as the last parameters of its tip string, in cents.
 */
public class PriceTipStringGenerator
{
	public String getTipString(Double aPrice, Double aFee)
	{
		// Rounded because 1.20 * 100 is not exactly 120. E.g. 3.70 and 0.50 give "&pr=370&fe=50".
		return "&pr=" + Math.round(aPrice * 100) + "&fe=" + Math.round(aFee * 100);
	}
}
