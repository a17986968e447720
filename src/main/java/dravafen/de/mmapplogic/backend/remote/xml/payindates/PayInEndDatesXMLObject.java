/*
 * Maps the parsed remote XML with the pay-in deadlines of each lottery game into a list of
 * PayInEndDate view objects. The Simple XML framework fills the request date and one detail object
 * per game from the named child elements of the root, and strict = false lets it ignore other
 * elements. getViewObjects then asks getPayInEndDateFromXML to turn each detail object into a
 * PayInEndDate tagged with its game type. The shared request date is copied into every entry, and
 * a game whose data is incomplete is left out of the list.
 */
package dravafen.de.mmapplogic.backend.remote.xml.payindates;

import java.util.ArrayList;
import java.util.List;

import dravafen.de.mmapplogic.backend.remote.XMLDataObject;
import dravafen.de.mmbusinesslogic.model.lottery.ticketinformation.PayInEndDate;
import dravafen.de.mmbusinesslogic.model.lottery.ticketinformation.enums.PayInEndDateType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Hält die Daten über alle Spielabgabestopps
 */
@Root(name = "xml", strict = false)
public class PayInEndDatesXMLObject implements XMLDataObject
{
    /**
     * One request date for the whole response; getPayInEndDateFromXML copies it into every
     * PayInEndDate, so a missing value makes every game drop out of the result.
     */
    @Element(name = "requestDate")
    private String iRequestDate;

    /**
     * Each detail field below holds a title plus a nested data object with weekday, date, time and
     * date-time, and is paired with one PayInEndDateType in getViewObjects.
     */
    @Element(name = "lotto")
    private PayInEndDateXMLDetailObject iLottoPayInEndDateXMLObject;

    @Element(name = "eurojackpot")
    private PayInEndDateXMLDetailObject iEjPayInEndDateXMLObject;

    @Element(name = "keno")
    private PayInEndDateXMLDetailObject iKenoPayInEndDateXMLObject;

    @Element(name = "gluecksspirale")
    private PayInEndDateXMLDetailObject iGsPayInEndDateXMLObject;

    @Element(name = "totoaw")
    private PayInEndDateXMLDetailObject iTotoAwPayInEndDateXMLObject;

    @Element(name = "totoew")
    private PayInEndDateXMLDetailObject iTotoEwPayInEndDateXMLObject;

    @Element(name = "sportlotterie")
    private PayInEndDateXMLDetailObject iDslPayInEndDateXMLObject;

    @Element(name = "genau")
    private PayInEndDateXMLDetailObject iGenauPayInEndDateXMLObject;

    /**
     * Builds a new list on each call, always in the order Lotto, Eurojackpot, Keno, GlücksSpirale,
     * Toto AW, Toto EW, Sportlotterie, Genau. The helper runs twice for each game, once for the
     * null check and once for the value, so each added entry is a second, separate PayInEndDate
     * instance. If every game is incomplete the result is an empty list, not null.
     */
    public List<PayInEndDate> getViewObjects()
    {
        List<PayInEndDate> tPayInEndDateList = new ArrayList<PayInEndDate>();

        if (getPayInEndDateFromXML(
                iLottoPayInEndDateXMLObject,
                PayInEndDateType.LOTTO) != null)
            tPayInEndDateList.add(
                    getPayInEndDateFromXML(
                            iLottoPayInEndDateXMLObject,
                            PayInEndDateType.LOTTO));

        if (getPayInEndDateFromXML(
                iEjPayInEndDateXMLObject,
                PayInEndDateType.EUROJACKPOT) != null)
            tPayInEndDateList.add(
                    getPayInEndDateFromXML(
                            iEjPayInEndDateXMLObject,
                            PayInEndDateType.EUROJACKPOT));

        if (getPayInEndDateFromXML(
                iKenoPayInEndDateXMLObject,
                PayInEndDateType.KENO) != null)
            tPayInEndDateList.add(
                    getPayInEndDateFromXML(
                            iKenoPayInEndDateXMLObject,
                            PayInEndDateType.KENO));

        if (getPayInEndDateFromXML(
                iGsPayInEndDateXMLObject,
                PayInEndDateType.GLUECKSSPIRALE) != null)
            tPayInEndDateList.add(
                    getPayInEndDateFromXML(
                            iGsPayInEndDateXMLObject,
                            PayInEndDateType.GLUECKSSPIRALE));

        if (getPayInEndDateFromXML(
                iTotoAwPayInEndDateXMLObject,
                PayInEndDateType.TOTOAW) != null)
            tPayInEndDateList.add(
                    getPayInEndDateFromXML(
                            iTotoAwPayInEndDateXMLObject,
                            PayInEndDateType.TOTOAW));

        if (getPayInEndDateFromXML(
                iTotoEwPayInEndDateXMLObject,
                PayInEndDateType.TOTOEW) != null)
            tPayInEndDateList.add(
                    getPayInEndDateFromXML(
                            iTotoEwPayInEndDateXMLObject,
                            PayInEndDateType.TOTOEW));

        if (getPayInEndDateFromXML(
                iDslPayInEndDateXMLObject,
                PayInEndDateType.DSL) != null)
            tPayInEndDateList.add(
                    getPayInEndDateFromXML(
                            iDslPayInEndDateXMLObject,
                            PayInEndDateType.DSL));

        if (getPayInEndDateFromXML(
                iGenauPayInEndDateXMLObject,
                PayInEndDateType.GENAU) != null)
            tPayInEndDateList.add(
                    getPayInEndDateFromXML(
                            iGenauPayInEndDateXMLObject,
                            PayInEndDateType.GENAU));

        return tPayInEndDateList;
    }

    /**
     * Collects the six strings a PayInEndDate needs from the given detail object and the shared
     * request date, and returns null as soon as any one of them is missing.
     */
    private PayInEndDate getPayInEndDateFromXML(
            PayInEndDateXMLDetailObject iPayInEndDateXMLObject, PayInEndDateType iPayInEndDateType)
    {
        String tTitle = null;
        String tRequestDate = null;
        String tWeekday = null;
        String tDate = null;
        String tTime = null;
        String tDateTime = null;

        // The title sits on the detail object itself, while the four date fields come from its
        // nested data object.
        if (iPayInEndDateXMLObject.getTitle() != null)
            tTitle = iPayInEndDateXMLObject.getTitle();

        if(iRequestDate!=null){
            tRequestDate = iRequestDate;
        }

        // When the nested data object is absent, the four date fields stay null, so the all-fields
        // check below returns null for this game.
        if (iPayInEndDateXMLObject.getPayInEndDatesDataXMLObject() != null)
        {
            if (iPayInEndDateXMLObject.getPayInEndDatesDataXMLObject().getWeekday() != null)
                tWeekday = iPayInEndDateXMLObject.getPayInEndDatesDataXMLObject().getWeekday();

            if (iPayInEndDateXMLObject.getPayInEndDatesDataXMLObject().getDate() != null)
                tDate = iPayInEndDateXMLObject.getPayInEndDatesDataXMLObject().getDate();

            if (iPayInEndDateXMLObject.getPayInEndDatesDataXMLObject().getDateTime() != null)
                tDateTime = iPayInEndDateXMLObject.getPayInEndDatesDataXMLObject().getDateTime();

            if (iPayInEndDateXMLObject.getPayInEndDatesDataXMLObject().getTime() != null)
                tTime = iPayInEndDateXMLObject.getPayInEndDatesDataXMLObject().getTime();
        }

        // All six strings must be present. For example, a game with title, weekday, date and time
        // but no date-time yields null and is skipped by getViewObjects.
        if (tRequestDate != null && tTitle != null && tWeekday != null && tDate != null && tTime != null
                && tDateTime != null)
            return new PayInEndDate(tRequestDate, tTitle, tWeekday, tDate, tTime, tDateTime, iPayInEndDateType);

        else
            return null;
    }
}
