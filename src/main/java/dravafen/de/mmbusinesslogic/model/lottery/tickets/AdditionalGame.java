package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A game played with the ticket number on top of the tips (Spiel 77, Super 6, GlücksSpirale,
 * Plus 5); written to the tip string as "&lt;parameter&gt;=1" when activated, "=0" else.
 */
abstract class AdditionalGame implements Serializable
{
	private final String iParameter;
	private final Double iPrice;
	private final String iNumber;
	private Boolean iActivated = false;

	AdditionalGame(String aParameter, Double aPrice, String aNumber)
	{
		iParameter = aParameter;
		iPrice = aPrice;
		iNumber = aNumber;
	}

	AdditionalGame(String aParameter, Double aPrice, HashMap<String, String> aMap)
	{
		// The number comes from the shared ticket number "ln", not from the game's own parameter.
		// Without "ln" the number is null.
		this(aParameter, aPrice, aMap.get(RandomTicketNumber.cPARAMETER));
		// Only the exact value "1" activates the game. A missing or other value leaves it off.
		iActivated = "1".equals(aMap.get(aParameter));
	}

	public Boolean isActivated()
	{
		return iActivated;
	}

	public void setActivated(Boolean aActivated)
	{
		iActivated = aActivated;
	}

	public String getNumber()
	{
		return iNumber;
	}

	/**
	 * The price of one draw.
	 */
	public Double getPrice()
	{
		return iPrice;
	}

	public String getTipString()
	{
		// E.g. "&s77=1". A null activation writes "0".
		return "&" + iParameter + "=" + (iActivated == Boolean.TRUE ? "1" : "0");
	}
}
