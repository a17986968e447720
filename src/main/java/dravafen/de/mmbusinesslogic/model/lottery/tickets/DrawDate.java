package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import java.io.Serializable;
import java.util.HashMap;

import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.Lotto6aus49Day;

/**
 * The draw day of a Lotto 6aus49 ticket and, when one is chosen, the date of its first draw.
 */
public class DrawDate implements Serializable
{
	private static final String cDAY_PARAMETER = "zt";
	private static final String cDATE_PARAMETER = "zd";
	private Lotto6aus49Day iDay = Lotto6aus49Day.NEXT;
	private String iDate = "";

	public DrawDate()
	{
	}

	public DrawDate(Lotto6aus49Day aDay, String aDate)
	{
		iDay = aDay;
		iDate = aDate;
	}

	public DrawDate(HashMap<String, String> aMap)
	{
		try
		{
			// valueOf throws on a missing (null) or unknown name. Both cases fall back to NEXT.
			iDay = Lotto6aus49Day.valueOf(aMap.get(cDAY_PARAMETER));
		}
		catch (Exception e)
		{
			iDay = Lotto6aus49Day.NEXT;
		}
		// Without a date the field stays "", which getTipString leaves out.
		if (aMap.get(cDATE_PARAMETER) != null)
		{
			iDate = aMap.get(cDATE_PARAMETER);
		}
	}

	public Lotto6aus49Day getDay()
	{
		return iDay;
	}

	public String getTipString()
	{
		return getTipString(true);
	}

	/**
	 * Games that are not drawn on the Lotto days (Eurojackpot) leave the day out.
	 */
	public String getTipString(boolean aWithDay)
	{
		// E.g. SATURDAY with a date gives "&zt=SATURDAY&zd=<date>". A null or empty date drops
		// "&zd". The day is written by enum name, as the map constructor reads it back.
		String tipString = aWithDay ? "&" + cDAY_PARAMETER + "=" + iDay : "";
		if (iDate != null && !iDate.isEmpty())
		{
			tipString += "&" + cDATE_PARAMETER + "=" + iDate;
		}
		return tipString;
	}
}
