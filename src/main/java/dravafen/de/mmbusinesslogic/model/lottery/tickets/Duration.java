/*
 * Reads and writes the "lz" parameter of a tip string; the unit is only stored and does not change
 * what getTipString writes.
 */
package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import java.io.Serializable;
import java.util.HashMap;

import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.DurationUnit;

/**
 * How many weeks (Keno: days) a ticket is played; one unless told otherwise.
 */
public class Duration implements Serializable
{
	private static final String cPARAMETER = "lz";
	private Integer iDuration = 1;
	private DurationUnit iDurationUnit = DurationUnit.WEEKS;

	public Duration()
	{
	}

	public Duration(HashMap<String, String> aMap)
	{
		try
		{
			// Integer.valueOf throws on a missing or non-numeric value such as null or "two", and
			// the catch then falls back to 1.
			iDuration = Integer.valueOf(aMap.get(cPARAMETER));
		}
		catch (Exception e)
		{
			iDuration = 1;
		}
	}

	public Integer getDuration()
	{
		return iDuration;
	}

	public void setDurationUnit(DurationUnit aDurationUnit)
	{
		iDurationUnit = aDurationUnit;
	}

	public String getTipString()
	{
		return "&" + cPARAMETER + "=" + iDuration;
	}
}
