package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import java.util.HashMap;

import dravafen.de.mmbusinesslogic.model.lottery.config.DefaultTicketConfig;

/**
 * Plus 5, the Keno add-on played with the five-digit ticket number.
 */
public class Plus5 extends AdditionalGame
{
	public Plus5(String aNumber)
	{
		// Writes "&p5=1" or "&p5=0", priced at 0.75 per draw.
		super("p5", DefaultTicketConfig.PLUS5_PRICE, aNumber);
	}

	public Plus5(HashMap<String, String> aMap)
	{
		super("p5", DefaultTicketConfig.PLUS5_PRICE, aMap);
	}
}
