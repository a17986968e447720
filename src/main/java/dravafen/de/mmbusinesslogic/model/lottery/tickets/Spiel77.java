package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import java.util.HashMap;

import dravafen.de.mmbusinesslogic.model.lottery.config.DefaultTicketConfig;

/**
 * Spiel 77, played with all seven digits of the ticket number.
 */
public class Spiel77 extends ExtraGame
{
	public Spiel77(String aNumber)
	{
		// Writes "&s77=…&s77t=<day>".
		super("s77", DefaultTicketConfig.SPIEL77_PRICE, aNumber);
	}

	public Spiel77(HashMap<String, String> aMap)
	{
		super("s77", DefaultTicketConfig.SPIEL77_PRICE, aMap);
	}
}
