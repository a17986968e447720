/*
 * Holds a Keno ticket: a list of KenoTip entries capped at iMaxTips, a five-digit random ticket
 * number shared with the Plus5 add-on, and a Duration counted in days. Tips enter through addTip,
 * or through setTip with the NEW_TIP index, and both report a TipsStatus. Existing slots are
 * replaced or cleared through setTip. The map constructor parses the "ti" parameter back into
 * tips, and getTipString writes them out in the same comma and semicolon layout. getPrice and
 * getFee count only complete tips and the activated Plus5, multiplied by the duration. Only the
 * tips travel through a Parcel.
 */
package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import dravafen.de.mmbusinesslogic.model.lottery.config.DefaultTicketConfig;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.auxiliary.PriceTipStringGenerator;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.DurationUnit;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.KenoType;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TicketType;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TipsStatus;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.interfaces.LotteryTicket;
import dravafen.de.mmbusinesslogic.model.lottery.validators.interfaces.MMValidatable;
import dravafen.de.mmbusinesslogic.model.lottery.validators.interfaces.MMValidator;

public class KenoTicket implements Parcelable, MMValidatable, LotteryTicket
{
    private String iName;
    @NonNull
    private Integer iMaxTips = DefaultTicketConfig.MAX_TIPS_KENO;
    private ArrayList<KenoTip> iTips;
    private RandomTicketNumber iRandomTicketNumber;
    private Plus5 iPlus5;
    private Duration iDuration;

    public KenoTicket()
    {
        iTips = new ArrayList<KenoTip>();
        // The random number is built with argument 5, and Plus5 takes that same number.
        iRandomTicketNumber = new RandomTicketNumber(5);
        iPlus5 = new Plus5(iRandomTicketNumber.getNumber());
        iDuration = new Duration();
        // Keno durations are always counted in days, in both constructors.
        iDuration.setDurationUnit(DurationUnit.DAYS);
    }

    /**
     * Each tip in "ti" is separated by ";" and its fields by ",": position, type label, stake in
     * cents, then the numbers. For example, "1,KENO_5_70,200,3,17,42" gives type TYPE_5, stake 2.0
     * and numbers [3, 17, 42]; the leading position is ignored.
     */
    public KenoTicket(HashMap<String, String> data)
    {
        try
        {
            iTips = new ArrayList<KenoTip>();
            // Paramater: ti
            String tipSets = data.get("ti");

            if (tipSets != null)
            {
                List<String> tipList = Arrays.asList(tipSets.split(";"));
                for (String s : tipList)
                {
                    ArrayList<String> tempArray = new ArrayList<String>();
                    List<String> kenoTipData = Arrays.asList(s.split(","));

                    String sTipType = kenoTipData.get(1);
                    // The cents value is parsed as an integer and divided by 100, so "250" becomes
                    // 2.5.
                    Double stake = Double.valueOf(Integer.valueOf(kenoTipData.get(2)))/100;

                    for (int i = 3; i < kenoTipData.size(); i++)
                    {
                        tempArray.add(kenoTipData.get(i));
                    }

                    // A label not matched below keeps the configured default type.
                    KenoType kenoType = DefaultTicketConfig.KENO_DEFAULT_TYPE;

                    if (sTipType.equals("KENO_2_70"))
                    {
                        kenoType = KenoType.TYPE_2;
                    }
                    else if (sTipType.equals("KENO_3_70"))
                    {
                        kenoType = KenoType.TYPE_3;
                    }
                    else if (sTipType.equals("KENO_4_70"))
                    {
                        kenoType = KenoType.TYPE_4;
                    }
                    else if (sTipType.equals("KENO_5_70"))
                    {
                        kenoType = KenoType.TYPE_5;
                    }
                    else if (sTipType.equals("KENO_6_70"))
                    {
                        kenoType = KenoType.TYPE_6;
                    }
                    else if (sTipType.equals("KENO_7_70"))
                    {
                        kenoType = KenoType.TYPE_7;
                    }
                    else if (sTipType.equals("KENO_8_70"))
                    {
                        kenoType = KenoType.TYPE_8;
                    }
                    else if (sTipType.equals("KENO_9_70"))
                    {
                        kenoType = KenoType.TYPE_9;
                    }
                    else if (sTipType.equals("KENO_10_70"))
                    {
                        kenoType = KenoType.TYPE_10;
                    }

                    KenoTip kenoTip = new KenoTip(tempArray, kenoType, stake);
                    iTips.add(kenoTip);
                }
            }
        } catch (Exception e){}

        iRandomTicketNumber = new RandomTicketNumber(data);
        iPlus5 = new Plus5(data);
        iDuration = new Duration(data);
        iDuration.setDurationUnit(DurationUnit.DAYS);
    }

    public KenoTicket(Parcel parcel)
    {
        // this() sets up the number, Plus5 and duration, so only the tips are taken from the
        // parcel, appended to the fresh empty list.
        this();

        for (Object tip : parcel.readArray(KenoTip.class.getClassLoader()))
        {
            iTips.add((KenoTip) tip);
        }
    }

    /**
     * A tip is added only if it is complete and, when it has numbers, has at least MIN_KENO of
     * them. TICKET_FULL means this add took the last free slot: with a maximum of 5, the fifth add
     * returns TICKET_FULL and a sixth returns TOO_MANY_TIPS.
     */
    @NonNull
    public TipsStatus addTip(@NonNull KenoTip tip)
    {
        if ((tip.getNumbers() == null || tip.getNumbers().size() >=  DefaultTicketConfig.MIN_KENO) && tip.isComplete())
            if (iTips.size() < iMaxTips)
            {
                iTips.add(tip);
                if (iTips.size() == iMaxTips)
                {
                    return TipsStatus.TICKET_FULL;
                }
                return TipsStatus.OK;
            }
            else
            {
                return TipsStatus.TOO_MANY_TIPS;
            }
         else
        {
            return TipsStatus.INCOMPLETE_TIP;
        }
    }

    /**
     * The minimum count is checked before the tip is built. Completeness is then judged by the new
     * KenoTip for the given type, so a tip can fail here even with enough numbers.
     */
    public TipsStatus addTip(@NonNull ArrayList<String> numbers, @NonNull KenoType type)
    {
        if (numbers.size() < DefaultTicketConfig.MIN_KENO )
        {
            return TipsStatus.INCOMPLETE_TIP;
        }

        if (iTips.size() < iMaxTips)
        {
            KenoTip tip = new KenoTip(numbers, type);
            if(tip.isComplete()==false)
            {
                return TipsStatus.INCOMPLETE_TIP;
            }
            iTips.add(tip);
            if (iTips.size() == iMaxTips)
            {
                return TipsStatus.TICKET_FULL;
            }
            return TipsStatus.OK;
        }
        else
        {
            return TipsStatus.TOO_MANY_TIPS;
        }
    }

    /*
    Diese Methode ändert einen vorhandenen Tipp
     */
    @NonNull
    public TipsStatus setTip(int index, @Nullable ArrayList<String> numbers,
                             @Nullable KenoType type)
    {
        // Null numbers pass this check on purpose, because null is how a slot is marked for
        // deletion.
        if (numbers == null || numbers.size() >= DefaultTicketConfig.MIN_KENO)
        {
            // NEW_TIP appends a new tip
            if (index == KenoTip.NEW_TIP)
            {
                if (iTips.size() < iMaxTips)
                {
                    iTips.add(new KenoTip(numbers, type));
                    if (iTips.size() == iMaxTips)
                    {
                        return TipsStatus.TICKET_FULL;
                    }
                    return TipsStatus.OK;
                }
                else
                {
                    return TipsStatus.TOO_MANY_TIPS;
                }
            }
            // For any index other than NEW_TIP the slot must already exist, or get throws.
            KenoTip selectedKenoTip = iTips.get(index);
            // A null type keeps the slot's current type.
            if (type != null)
            {
                selectedKenoTip.setType(type);
            }
            selectedKenoTip.setNumbers(numbers);
            // Clearing leaves a null placeholder rather than removing the entry, so the other
            // indices do not shift.
            if (numbers == null)
            {
                iTips.set(index, null);
            }
            else
            {
                iTips.set(index, selectedKenoTip);
            }
            return TipsStatus.OK;
        }
        return TipsStatus.INCOMPLETE_TIP;
    }

    /*
    Diese Methode ändert einen vorhandenen Tipp
     */
    @NonNull
    public TipsStatus setTip(int index, @Nullable KenoTip tip)
    {
        if (tip == null || tip.getNumbers() == null || tip.getNumbers().size() >= DefaultTicketConfig.MIN_KENO)
        {
            // NEW_TIP appends a new tip
            if (index == KenoTip.NEW_TIP)
            {
                if (iTips.size() < iMaxTips)
                {
                    iTips.add(tip);
                    if (iTips.size() == iMaxTips)
                    {
                        return TipsStatus.TICKET_FULL;
                    }
                    return TipsStatus.OK;
                }
                else
                {
                    return TipsStatus.TOO_MANY_TIPS;
                }
            }
            iTips.set(index, tip);
            return TipsStatus.OK;
        }
        return TipsStatus.INCOMPLETE_TIP;
    }

    /**
     * All listed slots are nulled first and the nulls removed afterwards. Removing one at a time
     * would shift later entries and make the remaining indices point at the wrong tips.
     */
    public void deleteTips(ArrayList<Integer> indices)
    {
        for(Integer index : indices)
        {
            setTip(index, null, null);
        }

        // Lösche alles null Werte
        getTips().removeAll(Collections.singleton(null));
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    @Nullable
    public KenoTip getTip(Integer index)
    {
        try
        {
            return iTips.get(index);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public void removeTipAtIndex(Integer index)
    {
        // intValue() picks remove(int) by position; passing the Integer itself would call
        // remove(Object) and look for an equal element.
        iTips.remove(index.intValue());
    }

    @NonNull
    public Integer getCompleteTips()
    {
        Integer returnValue = 0;
        for(KenoTip tip:iTips)
        {
            if(tip.isComplete())
            {
                returnValue++;
            }
        }
        return returnValue;
    }

    @Override
    public String getTipString()
    {
        // Ticket Header
        String tipString = "&tt=ke_js";
        tipString += iRandomTicketNumber.getTipString();
        tipString += iPlus5.getTipString();
        tipString += iDuration.getTipString();

        // Tipps
        tipString += "&ti=";
        // nextIndex is read before next(), so tips are numbered from 1. The type label is the enum
        // ordinal plus two, so ordinal 3 writes KENO_5_70. A stake of 2.0 is written as 200.
        ListIterator<KenoTip> iterTip = iTips.listIterator();
        while(iterTip.hasNext())
        {
            tipString += "" + String.valueOf(iterTip.nextIndex() + 1) + "," + "KENO_";
            KenoTip tip = iterTip.next();

            tipString += (tip.getType().ordinal() + 2) + "_70,";
            tipString += tip.getStake().intValue() * 100 + ",";

            if(tip.getNumbers()!=null)
            {
                ListIterator<String> iterNumbers = tip.getNumbers().listIterator();
                while(iterNumbers.hasNext())
                {
                    tipString += iterNumbers.next();
                    if (iterNumbers.hasNext())
                    {
                        tipString += ",";
                    }
                }
            }
            // The separator goes only between tips, matching the ";" split in the map constructor.
            if(iterTip.hasNext()) tipString += ";";
        }

        // Ticket Price and Fee
        tipString += new PriceTipStringGenerator().getTipString(getPrice(), getFee());

        return tipString;
    }

    @Override
    @NonNull
    public Double getPrice()
    {
        // Only complete tips are charged, each stake times the duration; two complete tips at 1.0
        // and 2.0 over 3 days give 9.0. With no complete tip, the method returns 0.0 before Plus5
        // and the fee are added. Any exception also yields 0.0.
        Double ticketPrice = 0.0;

        Integer duration = iDuration.getDuration();

        try
        {
            for (KenoTip kenoTip : iTips)
            {
                // Check if the tips are complete
                if (kenoTip.isComplete())
                {
                    ticketPrice += kenoTip.getStake() * duration;
                }
            }
            if (ticketPrice == 0)
            {
                return 0.0;
            }
            if (iPlus5.isActivated() == Boolean.TRUE)
            {
                ticketPrice += iPlus5.getPrice() * duration;
            }
            Double fee = getFee();
            if (ticketPrice != 0)
            {
                ticketPrice += fee;
            }
            return ticketPrice;
        }
        catch (Exception e)
        {
            return 0.0;
        }
    }

    @Override
    @NonNull
    public Double getFee()
    {
        Integer duration = iDuration.getDuration();
        // No fee for an empty ticket; otherwise it depends only on the duration, via
        // Fee.getKenoFee.
        if (iTips.size() == 0)
        {
            return 0.0;
        }
        Fee fee = new Fee();
        return fee.getKenoFee(duration);
    }

    @Override
    public String getName()
    {
        return iName;
    }

    @Override
    public void setName(String aName)
    {
        iName = aName;
    }

    @Override
    public TicketType getType()
    {
        return TicketType.KENO;
    }

    public ArrayList<KenoTip> getTips()
    {
        return iTips;
    }

    public void setTips(ArrayList<KenoTip> aTips)
    {
        iTips = aTips;
    }

    public RandomTicketNumber getRandomTicketNumber()
    {
        return iRandomTicketNumber;
    }

    public void setRandomTicketNumber(RandomTicketNumber aRandomTicketNumber)
    {
        iRandomTicketNumber = aRandomTicketNumber;
    }

    public Duration getDuration()
    {
        return iDuration;
    }

    public void setDuration(Duration aDuration)
    {
        iDuration = aDuration;
    }

    @NonNull
    public Integer getMaxTips()
    {
        return iMaxTips;
    }

    public void setMaxTips(@NonNull Integer aMaxTips)
    {
        iMaxTips = aMaxTips;
    }

    public Plus5 getPlus5()
    {
        return iPlus5;
    }

    public void setPlus5(Plus5 aPlus5)
    {
        iPlus5 = aPlus5;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public KenoTicket createFromParcel(Parcel in)
        {
            return new KenoTicket(in);
        }

        public KenoTicket[] newArray(int size)
        {
            return new KenoTicket[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Only the tips are written, and the parcel constructor reads them back.
        dest.writeArray(iTips.toArray());
    }

    @Override
    public String toString()
    {
        String lString = "KenoTicket{" +
                "iMaxTips=" + iMaxTips +
                ", iTips=";
        // Tips without numbers are left out of the text.
        for (KenoTip tip : iTips)
        {
            if (tip.getNumbers() != null)
            {
                lString += " TIP: " + tip.getNumbers().toString() + "; ";
            }
        }
        lString += ", iRandomTicketNumber=" + iRandomTicketNumber.getNumber() +
                ", iPlus5=" + iPlus5.isActivated() +
                ", iDuration=" + iDuration.getDuration() +
                '}';
        return lString;
    }

    @Override
    public boolean isTicketValid(MMValidator aValidator)
    {
        return isValid(aValidator);
    }

    @Override
    public boolean isValid(MMValidator aValidator)
    {
        return aValidator.isValid(this);
    }
}
