package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import java.util.HashMap;

import dravafen.de.mmbusinesslogic.model.lottery.config.DefaultTicketConfig;

/**
 * Super 6, played with the last six digits of the ticket number.
 */
public class Super6 extends ExtraGame
{
	public Super6(String aNumber)
	{
		// Writes "&s6=…&s6t=<day>".
		super("s6", DefaultTicketConfig.SUPER6_PRICE, aNumber);
	}

	public Super6(HashMap<String, String> aMap)
	{
		super("s6", DefaultTicketConfig.SUPER6_PRICE, aMap);
	}
}
