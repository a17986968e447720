/*
 * Immutable, Serializable copy of a game's pay-in end as the backend sent it at the request date;
 * each date part is a string taken over unchanged, so none is parsed or checked here.
 */
package dravafen.de.mmbusinesslogic.model.lottery.ticketinformation;

import java.io.Serializable;

import dravafen.de.mmbusinesslogic.model.lottery.ticketinformation.enums.PayInEndDateType;

/**
 * The pay-in end (Spielabgabestopp) of a game's next draw.
 */
public class PayInEndDate implements Serializable
{
	private final String iRequestDate;
	private final String iTitle;
	private final String iWeekday;
	private final String iDate;
	private final String iTime;
	/**
	 * Date and time in one string, held beside the separate parts.
	 */
	private final String iDateTime;
	/**
	 * Names the game, since the title holds only the backend's text.
	 */
	private final PayInEndDateType iType;

	public PayInEndDate(String aRequestDate, String aTitle, String aWeekday, String aDate, String aTime, String aDateTime,
						PayInEndDateType aType)
	{
		iRequestDate = aRequestDate;
		iTitle = aTitle;
		iWeekday = aWeekday;
		iDate = aDate;
		iTime = aTime;
		iDateTime = aDateTime;
		iType = aType;
	}

	public String getRequestDate()
	{
		return iRequestDate;
	}

	public String getTitle()
	{
		return iTitle;
	}

	public String getWeekday()
	{
		return iWeekday;
	}

	public String getDate()
	{
		return iDate;
	}

	public String getTime()
	{
		return iTime;
	}

	public String getDateTime()
	{
		return iDateTime;
	}

	public PayInEndDateType getType()
	{
		return iType;
	}
}
