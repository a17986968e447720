package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import java.util.HashMap;

import dravafen.de.mmbusinesslogic.model.lottery.config.DefaultTicketConfig;

/**
 * GlücksSpirale, played with the seven-digit ticket number: an add-on of Lotto and Eurojackpot,
 * or the main game of its own ticket.
 */
public class GluecksSpirale extends AdditionalGame
{
	/**
	 * Off by default.
	 */
	private Boolean iMainGame = false;

	public GluecksSpirale(String aNumber)
	{
		// Writes "&gs=1" or "&gs=0". When read back, the number comes from "ln".
		super("gs", DefaultTicketConfig.GLUECKSSPIRALE_PRICE, aNumber);
	}

	public GluecksSpirale(HashMap<String, String> aMap)
	{
		super("gs", DefaultTicketConfig.GLUECKSSPIRALE_PRICE, aMap);
	}

	public void setMainGame(Boolean aMainGame)
	{
		iMainGame = aMainGame;
	}
}
