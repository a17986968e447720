/*
 * Pairs a game's title with its data element; strict=false skips other children, and both fields
 * are null when missing.
 */
package dravafen.de.mmapplogic.backend.remote.xml.payindates;

import android.support.annotation.Nullable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The pay-in end (Spielabgabestopp) of one game: its title and its date.
 */
@Root(strict = false)
public class PayInEndDateXMLDetailObject
{
    @Element(name = "title", required = false)
    @Nullable
    private String iTitle;

    /**
     * The child is named data and holds the weekday, date, time and combined date-time strings.
     */
    @Element(name = "data", required = false)
    @Nullable
    private PayInEndDatesDataXMLObject iPayInEndDatesDataXMLObject;

    public PayInEndDateXMLDetailObject()
    {
    }

    @Nullable
    public String getTitle()
    {
        return iTitle;
    }

    @Nullable
    public PayInEndDatesDataXMLObject getPayInEndDatesDataXMLObject()
    {
        return iPayInEndDatesDataXMLObject;
    }
}
