/*
 * Models a Eurojackpot ticket made of up to a fixed number of tips, plus the extra games Spiel 77,
 * Super 6 and GlücksSpirale, a random ticket number, a duration and a draw date. A ticket is
 * either built with defaults or rebuilt from a map of URL arguments, whose "ti" value holds the
 * tips in the same layout that getTipString writes. Tips are changed through addTip, setTip,
 * deleteTips and the list returned by getTips. getPrice multiplies the complete tips and the
 * active extra games by the number of draws and then adds getFee. Validation is handed to an
 * MMValidator, and the Parcelable support keeps no data.
 */
package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import dravafen.de.mmbusinesslogic.model.lottery.config.DefaultTicketConfig;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.auxiliary.PriceTipStringGenerator;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.ExtraGameDay;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.Lotto6aus49Day;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.MultiTipp;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TicketType;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TipsStatus;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.interfaces.LotteryTicket;
import dravafen.de.mmbusinesslogic.model.lottery.validators.interfaces.MMValidatable;
import dravafen.de.mmbusinesslogic.model.lottery.validators.interfaces.MMValidator;

public class EurojackpotTicketNormal implements Parcelable, MMValidatable, LotteryTicket
{
    private String iName;

    /**
     * Upper limit checked by addTip and setTip when a tip is appended. It is final, so it cannot
     * change after construction.
     */
    private final Integer iMaxTips = DefaultTicketConfig.MAX_TIPS_EUROJACKPOT_NORMAL;
    /**
     * The list can hold null entries: setTip puts null into a slot, and deleteTips removes such
     * entries afterwards.
     */
    private ArrayList<EurojackpotTip> iTips = new ArrayList<EurojackpotTip>();

    private RandomTicketNumber iRandomTicketNumber;
    private GluecksSpirale iGluecksSpirale;
    private Spiel77 iSpiel77;
    private Super6 iSuper6;
    private Duration iDuration;
    private DrawDate iDrawDate;

    /**
     * Default ticket: one random ticket number is shared by GlücksSpirale, Spiel 77 and Super 6,
     * both Spiel 77 and Super 6 start on Wednesday, and the duration uses its default.
     */
    public EurojackpotTicketNormal()
    {
        iRandomTicketNumber = new RandomTicketNumber();
        iGluecksSpirale = new GluecksSpirale(iRandomTicketNumber.getNumber());
        iSpiel77 = new Spiel77(iRandomTicketNumber.getNumber());
        iSpiel77.setDay(ExtraGameDay.WEDNESDAY); // Standard: Mittwoch
        iSuper6 = new Super6(iRandomTicketNumber.getNumber());
        iSuper6.setDay(ExtraGameDay.WEDNESDAY); // Standard: Mittwoch
        iDuration = new Duration();
        iDrawDate = new DrawDate(
                Lotto6aus49Day.NEXT, "");
    }

    /**
     * Rebuilds a ticket from URL arguments. iTips is already an empty list from its field
     * initializer before this body runs, so parsed tips can be added directly. iName is not set
     * here. The extra games, duration and draw date each read their own keys from the same map.
     */
    public EurojackpotTicketNormal(HashMap<String, String> tArgumentsFromUrl)
    {
        String tRawTips = tArgumentsFromUrl.get("ti");

        // With no "ti" key the ticket has no tips, but the other parts are still built from the
        // map.
        if(tRawTips != null){

            // Tips are separated by ";". Each tip has the form "index,code,n1,n2,...__e1,e2", with
            // "__" between the main numbers and the euro numbers.
            List<String> someTips = Arrays.asList(tRawTips.split(";"));

            for (String someTip : someTips)
            {
                ArrayList<String> tNumbers = new ArrayList<String>();
                ArrayList<String> tEuroNumbers = new ArrayList<String>();

                List<String> tipTypeAndNumbers = Arrays.asList(someTip.split("__"));
                int size = tipTypeAndNumbers.size();

                // A tip without exactly one "__" separator is skipped without any error.
                if (size == 2)
                {
                    List<String> numbers = Arrays.asList(tipTypeAndNumbers.get(0).split(","));
                    List<String> euroNumbers = Arrays.asList(tipTypeAndNumbers.get(1).split(","));

                    // Die ersten zwei Einträge sind Tippnummer und Tippcode, keine Zahlen.
                    for (int i = 2; i < numbers.size(); i++)
                    {
                        tNumbers.add(numbers.get(i));
                    }

                    for (int j = 0; j < euroNumbers.size(); j++)
                    {
                        tEuroNumbers.add(euroNumbers.get(j));
                    }

                    // Systemtyp aus dem Tippcode bestimmen
                    MultiTipp multiTipp = MultiTipp.NORMAL;

                    try
                    {
                        // For "1,EUROJACKPOT_NORMAL_5_10,3,7,12,20,33__4,9", splitting the code on
                        // "EUROJACKPOT_SYSTEM_" gives a single element, so [1] throws and the
                        // catch keeps NORMAL. A code with the system prefix becomes "MULTI_" plus
                        // its suffix, and any suffix with no matching constant also falls back to
                        // NORMAL.
                        multiTipp = MultiTipp.valueOf("MULTI_" + numbers.get(1).split("EUROJACKPOT_SYSTEM_")[1]);
                    }

                    catch (Exception iE)
                    {
                        multiTipp = MultiTipp.NORMAL;
                    }

                    EurojackpotTip tip = new EurojackpotTip(tNumbers, tEuroNumbers);
                    tip.setMultiTipp(multiTipp);
                    iTips.add(tip);
                }
            }
        }

        iRandomTicketNumber = new RandomTicketNumber(tArgumentsFromUrl);
        iSpiel77 = new Spiel77(tArgumentsFromUrl);
        iSuper6 = new Super6(tArgumentsFromUrl);
        iGluecksSpirale = new GluecksSpirale(tArgumentsFromUrl);
        iDuration = new Duration(tArgumentsFromUrl);
        iDrawDate = new DrawDate(tArgumentsFromUrl);
    }

    public void addTip(EurojackpotTip iTip)
    {
        iTips.add(iTip);
    }

    /**
     * Appends a tip only when it has at least the configured count of main numbers and euro
     * numbers. If the list is already full, nothing is added and TOO_MANY_TIPS is returned. If the
     * new tip fills the last free slot, the tip is added and TICKET_FULL is returned instead of
     * OK.
     */
    public TipsStatus addTip(ArrayList<String> iNumbers, ArrayList<String> iEuroNumbers)
    {
        if (iNumbers.size() >= DefaultTicketConfig.MAX_EUROJACKPOT_NORMAL && iEuroNumbers.size() >= DefaultTicketConfig.MAX_EUROJACKPOT_EURO_NORMAL)
        {
            if (iTips.size() < iMaxTips)
                iTips.add(new EurojackpotTip(iNumbers, iEuroNumbers));
            else
                return TipsStatus.TOO_MANY_TIPS;

            if (iTips.size() == iMaxTips)
                return TipsStatus.TICKET_FULL;

            return TipsStatus.OK;
        }

        else
            return TipsStatus.INCOMPLETE_TIP;
    }

    /**
     * An index of NEW_TIP appends a new tip instead of replacing one. Passing null for either list
     * marks the slot with null, and deleteTips later removes it. A null list counts as complete
     * for the size check.
     */
    public TipsStatus setTip(int iIndex, @Nullable ArrayList<String> iNumbers, @Nullable ArrayList<String> iEuroNumbers)
    {
        if ((iNumbers == null || iNumbers.size() >= DefaultTicketConfig.MAX_EUROJACKPOT_NORMAL) && (iEuroNumbers == null || iEuroNumbers.size() >= DefaultTicketConfig.MAX_EUROJACKPOT_EURO_NORMAL))
        {
            // Unlike addTip, appending here returns OK even when the new tip fills the ticket.
            if (iIndex == EurojackpotTip.NEW_TIP)
            {
                if (iTips.size() < iMaxTips)
                    iTips.add(new EurojackpotTip(iNumbers, iEuroNumbers));

                else
                    return TipsStatus.TOO_MANY_TIPS;
            }

            else
            {
                // For an existing index, the tip object itself gets the new lists first, so any
                // other holder of this instance sees the change even when the slot is set to null
                // just below.
                EurojackpotTip tip = iTips.get(iIndex);
                tip.setNumbers(iNumbers);
                tip.setEuroNumbers(iEuroNumbers);

                if (iNumbers == null || iEuroNumbers == null)
                    iTips.set(iIndex, null);
                else
                    iTips.set(iIndex, tip);
            }

            return TipsStatus.OK;
        }

        else
            return TipsStatus.INCOMPLETE_TIP;
    }

    /**
     * Deleting in two steps keeps the positions stable. Every listed index is set to null first,
     * and all null entries are removed afterwards. For example, deleting [0, 2] from three tips
     * leaves only the tip that was at index 1. Removing one at a time would shift the later
     * indices. This also removes null slots left by earlier setTip calls.
     */
    public void deleteTips(ArrayList<Integer> iIndexToDelete)
    {
        for (Integer i : iIndexToDelete)
        {
            setTip(i, null, null);
        }

        getTips().removeAll(Collections.singleton(null));
    }

    /**
     * Any failed lookup, such as an index out of range or a null index, returns null instead of
     * throwing.
     */
    public EurojackpotTip getTip(Integer iIndex)
    {
        try
        {
            return iTips.get(iIndex);
        }

        catch (Exception iE)
        {
            return null;
        }
    }

    public void removeTipAtIndex(Integer iIndex)
    {
        // intValue() picks List.remove(int), which removes by position. Passing the Integer itself
        // would pick remove(Object) and search for an equal element.
        iTips.remove(iIndex.intValue());
    }

    /**
     * Only tips that report themselves complete are counted, and the same test decides which tips
     * getPrice charges.
     */
    public Integer getCompleteTips()
    {
        Integer count = 0;

        for (EurojackpotTip tip : iTips)
        {
            if (tip.isComplete())
                count++;
        }

        return count;
    }

    @Override
    public String getTipString()
    {
        // A single non-NORMAL tip is enough to switch the whole ticket to the system ticket code.
        boolean isMultiTip = false;

        for (EurojackpotTip tip : iTips)
        {
            if (tip.getMultiTipp() != MultiTipp.NORMAL)
            {
                isMultiTip = true;
                break;
            }
        }

        // The result starts with the ticket code, followed by the parameter strings of the ticket
        // number, Spiel 77, Super 6, GlücksSpirale, duration and draw date, then the tips and the
        // price.
        String tipsCode = isMultiTip ? "&tt=ejsykombi_js" : "&tt=ej_js";

        String string = "";
        string = string.concat(tipsCode);
        string = string.concat(iRandomTicketNumber.getTipString());
        string = string.concat(iSpiel77.getTipString());
        string = string.concat(iSuper6.getTipString());
        string = string.concat(iGluecksSpirale.getTipString());
        string = string.concat(iDuration.getTipString());
        string = string.concat(iDrawDate.getTipString(false));
        string = string.concat("&ti=");

        ListIterator<EurojackpotTip> iterator = iTips.listIterator();
        while (iterator.hasNext())
        {
            Integer ind = iterator.nextIndex();
            EurojackpotTip tip = iterator.next();

            // Tip numbers are written 1-based. The tip at list position 0 gets number 1, and the
            // code follows it, which matches the two leading entries that the URL constructor
            // skips.
            if (tip.getMultiTipp() == MultiTipp.NORMAL)
                string = string.concat(
                        String.valueOf(ind + 1) + "," + "EUROJACKPOT_NORMAL_5_10" + ",");
            else
            {
                try
                {
                    // Takes the text after "MULTI_" in the value's string form for the system
                    // code. If there is no such part, the tip is written as a normal tip.
                    String multiType = tip.getMultiTipp().toString().split("MULTI_")[1];
                    string = string.concat(
                            String.valueOf(ind + 1) + "," + "EUROJACKPOT_SYSTEM_" + multiType + ",");
                }

                catch (Exception iE)
                {
                    string = string.concat(
                            String.valueOf(ind + 1) + "," + "EUROJACKPOT_NORMAL_5_10" + ",");
                }
            }

            ListIterator<String> hilf = tip.getNumbers().listIterator();
            while (hilf.hasNext())
            {
                string = string.concat(hilf.next());

                if (hilf.hasNext())
                    string = string.concat(",");
            }

            // Trenner zwischen Zahlen und Eurozahlen
            string = string.concat("__");

            ListIterator<String> euroHilf = tip.getEuroNumbers().listIterator();

            while (euroHilf.hasNext())
            {
                string = string.concat(euroHilf.next());

                if (euroHilf.hasNext())
                    string = string.concat(",");
            }

            // ";" goes only between tips, so there is no trailing separator after the last one.
            if (iterator.hasNext())
                string = string.concat(";");
        }

        // The price parameters are computed from the current tips and extra games at the time this
        // string is built.
        string = string.concat(new PriceTipStringGenerator().getTipString(getPrice(), getFee()));
        return string;
    }

    @Override
    public TicketType getType()
    {
        return TicketType.EUROJACKPOT_NORMAL;
    }

    /**
     * The whole calculation is guarded: any exception makes the price 0.0.
     */
    @Override
    public Double getPrice()
    {
        // For example, two complete tips at 2.0 each and a duration of 3 give 12.0. Spiel 77 at
        // 2.5 on both days then adds 2.5 × 3 × 2 = 15.0, and the fee follows.
        Double tPrice = 0.0;
        Integer tAdvanceDraws = iDuration.getDuration();

        try
        {
            for (EurojackpotTip tip : iTips)
            {
                if (tip.isComplete())
                {
                    Double tipPrice = tip.getPrice() * tAdvanceDraws;
                    tPrice = tPrice + tipPrice;
                }
            }

            // Without any complete tip the ticket costs nothing, so extra games and the fee are
            // never charged on their own.
            if (tPrice == 0.0)
                return 0.0;

            if (iSpiel77.isActivated() == Boolean.TRUE)
            {
                Double spielPrice = iSpiel77.getPrice() * tAdvanceDraws;

                // Spiel 77 and Super 6 are charged once more when they are set for both Wednesday
                // and Saturday. GlücksSpirale has no such day factor.
                if (iSpiel77.getDay() == ExtraGameDay.WEDNESDAY_AND_SATURDAY)
                    spielPrice = spielPrice * 2.0;

                tPrice = tPrice + spielPrice;
            }

            if (iSuper6.isActivated() == Boolean.TRUE)
            {
                Double superPrice = iSuper6.getPrice() * tAdvanceDraws;

                if (iSuper6.getDay() == ExtraGameDay.WEDNESDAY_AND_SATURDAY)
                    superPrice = superPrice * 2.0;

                tPrice = tPrice + superPrice;
            }

            if (iGluecksSpirale.isActivated() == Boolean.TRUE)
            {
                Double spiralePrice = iGluecksSpirale.getPrice() * tAdvanceDraws;
                tPrice = tPrice + spiralePrice;
            }

            // The fee is added last, on top of the tip and extra game prices.
            if (tPrice != 0.0)
                tPrice = tPrice + getFee();

            return tPrice;
        }

        catch (Exception iE)
        {
            return 0.0;
        }
    }

    @Override
    public Double getFee()
    {
        // The fee depends only on the number of draws, and it is 0.0 only when the list is empty.
        // Incomplete tips still count toward the fee here, while getPrice only adds the fee once
        // some complete tip has a price.
        Integer tAdvanceDraws = iDuration.getDuration();

        if (iTips.size() == 0)
            return 0.0;

        return new Fee().getEurojackpotFee(tAdvanceDraws);
    }

    /**
     * The validator gets this ticket and decides the result. isTicketValid below returns the same
     * answer.
     */
    @Override
    public boolean isValid(MMValidator iValidator)
    {
        return iValidator.isValid(this);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

    }

    /**
     * Both Parcel methods lead to the Parcel constructor, which produces a default ticket.
     */
    public static final Creator CREATOR = new Creator()
    {
        @Override
        public EurojackpotTicketNormal createFromParcel(Parcel in)
        {
            return new EurojackpotTicketNormal(in);
        }

        @Override
        public EurojackpotTicketNormal[] newArray(int size)
        {
            return new EurojackpotTicketNormal[size];
        }
    };

    /**
     * A ticket read from a Parcel starts as a fresh default ticket. Its tips and extra games are
     * not restored: writeToParcel writes nothing, so nothing is read.
     */
    public EurojackpotTicketNormal(Parcel in)
    {
        this();
    }

    @Override
    public boolean isTicketValid(MMValidator iValidator)
    {
        return isValid(iValidator);
    }

    @Override
    public String getName()
    {
        return iName;
    }

    @Override
    public void setName(String iName)
    {
        this.iName = iName;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers, such as deleteTips, act on
     * the ticket's own tips.
     */
    public ArrayList<EurojackpotTip> getTips()
    {
        return iTips;
    }

    /**
     * Replaces the list reference. Later calls work on the given list, and the tip limit is not
     * checked here.
     */
    public void setTips(ArrayList<EurojackpotTip> iTips)
    {
        this.iTips = iTips;
    }

    public RandomTicketNumber getRandomTicketNumber()
    {
        return iRandomTicketNumber;
    }

    public void setRandomTicketNumber(RandomTicketNumber iRandomTicketNumber)
    {
        this.iRandomTicketNumber = iRandomTicketNumber;
    }

    public GluecksSpirale getGluecksSpirale()
    {
        return iGluecksSpirale;
    }

    public void setGluecksSpirale(GluecksSpirale iGluecksSpirale)
    {
        this.iGluecksSpirale = iGluecksSpirale;
    }

    public Spiel77 getSpiel77()
    {
        return iSpiel77;
    }

    public void setSpiel77(Spiel77 iSpiel77)
    {
        this.iSpiel77 = iSpiel77;
    }

    public Super6 getSuper6()
    {
        return iSuper6;
    }

    public void setSuper6(Super6 iSuper6)
    {
        this.iSuper6 = iSuper6;
    }

    public Duration getDuration()
    {
        return iDuration;
    }

    public void setDuration(Duration iDuration)
    {
        this.iDuration = iDuration;
    }

    public Integer getMaxTips()
    {
        return iMaxTips;
    }

    public DrawDate getDrawDate()
    {
        return iDrawDate;
    }

    public void setDrawDate(DrawDate iDrawDate)
    {
        this.iDrawDate = iDrawDate;
    }
}
