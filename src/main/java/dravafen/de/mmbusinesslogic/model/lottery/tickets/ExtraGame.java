/*
 * Adds a day parameter named after the game's own, e.g. "s77t" for "s77", which the map
 * constructor reads back and getTipString writes after the activation flag.
 */
package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import java.util.HashMap;

import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.ExtraGameDay;

/**
 * An additional game with its own draw day (Spiel 77, Super 6), written as "&lt;parameter&gt;t".
 */
abstract class ExtraGame extends AdditionalGame
{
	private final String iDayParameter;
	private ExtraGameDay iDay = ExtraGameDay.SATURDAY;

	ExtraGame(String aParameter, Double aPrice, String aNumber)
	{
		super(aParameter, aPrice, aNumber);
		iDayParameter = aParameter + "t";
	}

	ExtraGame(String aParameter, Double aPrice, HashMap<String, String> aMap)
	{
		super(aParameter, aPrice, aMap);
		iDayParameter = aParameter + "t";
		try
		{
			// valueOf throws on a missing or unknown name, so a bad day falls back to SATURDAY,
			// the field's default.
			iDay = ExtraGameDay.valueOf(aMap.get(iDayParameter));
		}
		catch (Exception e)
		{
			iDay = ExtraGameDay.SATURDAY;
		}
	}

	public ExtraGameDay getDay()
	{
		return iDay;
	}

	public void setDay(ExtraGameDay aDay)
	{
		iDay = aDay;
	}

	@Override
	public String getTipString()
	{
		// An activated Spiel 77 on Wednesday gives "&s77=1&s77t=WEDNESDAY".
		return super.getTipString() + "&" + iDayParameter + "=" + iDay;
	}
}
