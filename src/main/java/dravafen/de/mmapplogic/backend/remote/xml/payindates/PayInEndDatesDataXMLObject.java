/*
 * Reads the four date parts of a data element as plain strings, with no parsing and no check of
 * one against another; each is null when its element is missing.
 */
package dravafen.de.mmapplogic.backend.remote.xml.payindates;

import android.support.annotation.Nullable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "data", strict = false)
public class PayInEndDatesDataXMLObject
{
    @Element(name = "weekday", required = false)
    @Nullable
    private String iWeekday;

    @Element(name = "date", required = false)
    @Nullable
    private String iDate;

    @Element(name = "time", required = false)
    @Nullable
    private String iTime;

    /**
     * dateTime carries date and time together; the separate weekday, date and time fields are read
     * independently of it.
     */
    @Element(name = "dateTime", required = false)
    @Nullable
    private String iDateTime;

    public PayInEndDatesDataXMLObject()
    {
    }

    @Nullable
    public String getWeekday()
    {
        return iWeekday;
    }

    @Nullable
    public String getDate()
    {
        return iDate;
    }

    @Nullable
    public String getTime()
    {
        return iTime;
    }

    @Nullable
    public String getDateTime()
    {
        return iDateTime;
    }
}
