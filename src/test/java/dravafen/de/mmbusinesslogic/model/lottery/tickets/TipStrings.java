package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import java.util.HashMap;

/**
 * Reads a tip string ("&amp;tt=lo_js&amp;ln=...") into the parameters the tickets are rebuilt from.
 */
final class TipStrings
{
	static HashMap<String, String> parse(String aTipString)
	{
		HashMap<String, String> map = new HashMap<>();
		for (String pair : aTipString.split("&"))
		{
			// Limit 2 keeps '=' inside values; pieces without one are dropped, and a later key
			// overwrites.
			String[] keyAndValue = pair.split("=", 2);
			if (keyAndValue.length == 2)
			{
				map.put(keyAndValue[0], keyAndValue[1]);
			}
		}
		return map;
	}

	private TipStrings()
	{
	}
}
