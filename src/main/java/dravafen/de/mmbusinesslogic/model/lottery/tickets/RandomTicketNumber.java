package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.HashMap;

/**
 * The ticket number (Losnummer) that Spiel 77, Super 6, GlücksSpirale and Plus 5 are played with;
 * drawn at random, seven digits unless told otherwise.
 */
public class RandomTicketNumber implements Serializable
{
	/**
	 * Package-visible so that AdditionalGame reads the number back from the same key.
	 */
	static final String cPARAMETER = "ln";
	private static final SecureRandom cRANDOM = new SecureRandom();
	private final String iNumber;

	public RandomTicketNumber()
	{
		this(7);
	}

	public RandomTicketNumber(int aDigits)
	{
		StringBuilder number = new StringBuilder();
		for (int i = 0; i < aDigits; i++)
		{
			// Built digit by digit, so leading zeros stay, e.g. "0471139". 0 or fewer digits give
			// "".
			number.append(cRANDOM.nextInt(10));
		}
		iNumber = number.toString();
	}

	/**
	 * Reads the number that getTipString wrote; without one a new number is drawn.
	 */
	public RandomTicketNumber(HashMap<String, String> aMap)
	{
		String number = aMap.get(cPARAMETER);
		// A stored number is taken unchecked. A missing one is replaced by a fresh seven-digit
		// number.
		iNumber = number != null ? number : new RandomTicketNumber().getNumber();
	}

	public String getNumber()
	{
		return iNumber;
	}

	public String getTipString()
	{
		return "&" + cPARAMETER + "=" + iNumber;
	}
}
