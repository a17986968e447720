/*
 * Models a Lotto 6 aus 49 ticket: a list of tips plus a random ticket number, the Spiel 77, Super
 * 6 and GluecksSpirale add-ons, a duration and a draw date. A ticket can be built fresh, with the
 * add-ons built from the random ticket number. It can also be rebuilt from a string map whose "ti"
 * entry has the layout that getTipString writes, or restored from a Parcel that carries only the
 * tips. getTipString chains each part's own segment with the encoded tips and a price segment.
 * getPrice sums the complete tips and the active add-ons by duration and draw days, then adds
 * getFee.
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
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import dravafen.de.mmbusinesslogic.model.lottery.config.DefaultTicketConfig;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.auxiliary.PriceTipStringGenerator;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.Lotto6aus49Day;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.LottoSystem;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TicketType;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TipsStatus;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.interfaces.LotteryTicket;
import dravafen.de.mmbusinesslogic.model.lottery.validators.interfaces.MMValidatable;
import dravafen.de.mmbusinesslogic.model.lottery.validators.interfaces.MMValidator;

public class Lotto6aus49TicketNormal implements Parcelable,MMValidatable, LotteryTicket {
    @NonNull
    private final static String TAG = "Lotto6aus49TicketNormal";
    /**
     * Upper bound on tips, used by both addTip(ArrayList) and setTip; changing it later does not
     * trim tips already held.
     */
    private Integer iMaxTips = DefaultTicketConfig.MAX_TIPS_LOTTO_NORMAL;
    private ArrayList<Lotto6aus49Tip> iTips = new ArrayList<>();
    private RandomTicketNumber iRandomTicketNumber;
    private GluecksSpirale iGluecksSpirale;
    private Spiel77 iSpiel77;
    private Super6 iSuper6;
    private Duration iDuration;
    private DrawDate iDrawDate;
    private String iName;

    public Lotto6aus49TicketNormal() {
        // The random ticket number is created first because the three add-ons are constructed from
        // its number.
        this.iRandomTicketNumber = new RandomTicketNumber();
        this.iGluecksSpirale     = new GluecksSpirale(iRandomTicketNumber.getNumber());
        this.iSpiel77            = new Spiel77(iRandomTicketNumber.getNumber());
        this.iSuper6             = new Super6(iRandomTicketNumber.getNumber());
        this.iDuration           = new Duration();
        this.iDrawDate           = new DrawDate();
    }

    /**
     * Entries in "ti" are separated by ";" and fields by ",". For example
     * "1,LOTTO_NORMAL,3,7,12,19,33,41" becomes a NORMAL tip with the numbers 3, 7, 12, 19, 33 and
     * 41. The other parts read their own keys from the same map.
     */
    public Lotto6aus49TicketNormal(HashMap<String, String> map) {
        String field = map.get("ti");
        if (field != null) {
            List<String> allTips = Arrays.asList(field.split(";"));

            for (String line : allTips) {
                ArrayList<String> l = new ArrayList<>();

                // index 0 is the tip position, which is not used; 1 is the system type
                List<String> splitText = Arrays.asList(line.split(","));

                LottoSystem sys = LottoSystem.NORMAL;
                try {
                    // Strips the "LOTTO_" prefix and resolves the rest as an enum name. A missing
                    // field, a missing prefix or an unknown name throws, and the catch falls back
                    // to NORMAL.
                    sys = LottoSystem.valueOf(splitText.get(1).split("LOTTO_")[1]);
                } catch (Exception ex) {
                    sys = LottoSystem.NORMAL;
                }

                // the rest are the numbers
                for (int i = 2; i < splitText.size(); i++) {
                    l.add(splitText.get(i));
                }

                Lotto6aus49Tip newTip = new Lotto6aus49Tip(l);
                newTip.setLottoSystem(sys);
                iTips.add(newTip);
            }
        }

        // These are built from the map whether or not "ti" was present, so every part is still
        // set.
        this.iRandomTicketNumber = new RandomTicketNumber(map);
        this.iSpiel77            = new Spiel77(map);
        this.iSuper6             = new Super6(map);
        this.iGluecksSpirale     = new GluecksSpirale(map);
        this.iDuration           = new Duration(map);
        this.iDrawDate           = new DrawDate(map);
    }

    /**
     * Starts from a fresh default ticket and reads back the tips written by writeToParcel.
     */
    public Lotto6aus49TicketNormal(Parcel in) {
        this();

        // Relies on writeToParcel having written the tips as one array. The class loader of
        // Lotto6aus49Tip resolves the elements, and each is cast back.
        for (Object tip : in.readArray(Lotto6aus49Tip.class.getClassLoader())) {
            iTips.add((Lotto6aus49Tip) tip);
        }
    }

    /**
     * Adds the tip as given, with no check on completeness or on getMaxTips.
     */
    public void addTip(Lotto6aus49Tip tip) {
        iTips.add(tip);
    }

    /**
     * Rejects a list shorter than MAX_LOTTO_NORMAL before checking for space. With getMaxTips()
     * equal to n and n - 1 tips held, the tip is added and TICKET_FULL is returned. With n tips
     * held, nothing is added and TOO_MANY_TIPS is returned.
     */
    public TipsStatus addTip(ArrayList<String> aNumbers) {
        if (aNumbers.size() < DefaultTicketConfig.MAX_LOTTO_NORMAL) {
            return TipsStatus.INCOMPLETE_TIP;
        }

        if (iTips.size() < this.getMaxTips()) {
            Lotto6aus49Tip tip = new Lotto6aus49Tip(aNumbers);
            iTips.add(tip);

            if (iTips.size() == this.getMaxTips()) {
                return TipsStatus.TICKET_FULL;
            }

            return TipsStatus.OK;
        } else {
            return TipsStatus.TOO_MANY_TIPS;
        }
    }

    /**
     * Writes a tip at an index, or appends one when the index is the NEW_TIP value 999. A null
     * list skips the length check; at an existing index it turns the slot into null, which
     * deleteTips then purges.
     */
    public TipsStatus setTip(int anIndex, @Nullable ArrayList<String> aTip) {
        if (aTip != null && aTip.size() < DefaultTicketConfig.MAX_LOTTO_NORMAL) {
            return TipsStatus.INCOMPLETE_TIP;
        }

        if (anIndex == Lotto6aus49Tip.NEW_TIP) {
            if (iTips.size() < this.getMaxTips()) {
                Lotto6aus49Tip tip = new Lotto6aus49Tip(aTip);
                iTips.add(tip);
            }
            else {
                return TipsStatus.TOO_MANY_TIPS;
            }
        } else {
            // An index outside the list throws here, unlike getTip, which returns null.
            Lotto6aus49Tip tip = iTips.get(anIndex);
            tip.setNumbers(aTip);


            if (aTip == null) {
                // if aTip is null, we want to empty the field so
                iTips.set(anIndex, null);
            } else {
                iTips.set(anIndex, tip);
            }
        }

        return TipsStatus.OK;
    }

    /**
     * Every listed slot is set to null first and only then purged, so each index still points at
     * its original position while the loop runs. Removing the tips one by one would shift the
     * later tips and remove the wrong ones.
     */
    public void deleteTips(ArrayList<Integer> aListOfIndices) {
        for (Integer iIndex : aListOfIndices) {
            this.setTip(iIndex, null);
        }
        this.getTips().removeAll(Collections.singleton(null));
    }

    /**
     * Any failure, such as an index out of range or a null index, returns null instead of
     * throwing.
     */
    @Nullable
    public Lotto6aus49Tip getTip(Integer anIndex) {
        try {
            return iTips.get(anIndex);
        } catch (Exception e) {
            return null;
        }
    }

    public void removeTipAtIndex(Integer anIndex) {
        // The cast to int selects List.remove(int), which removes by position; an Integer argument
        // would call remove(Object) and look for an equal element instead.
        iTips.remove((int)anIndex);
    }

    /**
     * return the number of complete tips
     */
    public Integer getCompleteTips() {
        Integer count = 0;

        // Calls isComplete on every entry, so null slots left by setTip must have been purged by
        // deleteTips first.
        for (Lotto6aus49Tip tip : iTips) {
            if (tip.isComplete()) {
                count++;
            }
        }

        return count;
    }

    /**
     * The service code depends on whether any tip uses a system other than NORMAL. Each part then
     * appends its own segment, the tips follow "&ti=", and the price segment comes last.
     */
    @Override
    public String getTipString() {
        String serviceCode = "";

        // first check if there is at least one tip that is different from LOTTO_NORMAL
        boolean hasDifferentSystem = false;
        for (Lotto6aus49Tip aTip : iTips) {
            if (aTip.getLottoSystem() != LottoSystem.NORMAL) {
                hasDifferentSystem = true;
                break;
            }
        }

        if (hasDifferentSystem) {
            serviceCode = "&tt=losykombi_js";
        } else {
            serviceCode = "&tt=lo_js";
        }

        serviceCode += this.iRandomTicketNumber.getTipString();
        serviceCode += this.iSpiel77.getTipString();
        serviceCode += this.iSuper6.getTipString();
        serviceCode += this.iGluecksSpirale.getTipString();
        serviceCode += this.iDuration.getTipString();
        serviceCode += this.iDrawDate.getTipString();

        serviceCode += "&ti=";
        // Each tip is written as its 1-based position, then its system with the prefix "LOTTO_",
        // then its numbers, all separated by commas, with ";" between tips. Example:
        // "1,LOTTO_NORMAL,1,2,3,4,5,6;2,LOTTO_NORMAL,7,8,9,10,11,12".
        for (ListIterator<Lotto6aus49Tip> tipIterator = iTips.listIterator() ; tipIterator.hasNext();) {
            int tipIndex = tipIterator.nextIndex();
            Lotto6aus49Tip tip = tipIterator.next();

            if (tip.getLottoSystem() == LottoSystem.NORMAL) {
                serviceCode += String.valueOf((tipIndex + 1)) + "," + "LOTTO_NORMAL,";
            } else {
                serviceCode += String.valueOf((tipIndex + 1)) + "," + "LOTTO_" + tip.getLottoSystem().toString() + ",";
            }

            ArrayList<String> tipNumbers = tip.getNumbers();

            // A tip with a null list still writes its position and system, which leaves a trailing
            // comma with no numbers after it.
            if (tipNumbers != null) {
                for (Iterator<String> iterator = tipNumbers.listIterator(); iterator.hasNext();) {
                    String tipNumber = iterator.next();
                    serviceCode += tipNumber;

                    if (iterator.hasNext()) {
                        serviceCode += ",";
                    }
                }
            }

            if (tipIterator.hasNext()) {
                serviceCode += ";";
            }
        }

        // Price and fee are computed again at this point, so the string matches the tips and
        // add-ons as they are at the moment of the call.
        PriceTipStringGenerator priceTipStringGenerator = new PriceTipStringGenerator();
        serviceCode += priceTipStringGenerator.getTipString(this.getPrice(), this.getFee());

        return serviceCode;
    }

    /**
     * Each complete tip's price is multiplied by the duration and doubled for
     * WEDNESDAY_AND_SATURDAY; incomplete tips cost nothing. Example: a tip price of 1.0, a
     * duration of 4 and both draw days give 1.0 * 4 * 2 = 8.0 for that tip.
     */
    @Override
    public Double getPrice() {
        Double price = 0.0;
        Integer duration = this.iDuration.getDuration();
        Lotto6aus49Day day = this.iDrawDate.getDay();

        try {
            for (Lotto6aus49Tip tip : this.iTips) {
                if (tip.isComplete()) {
                    Double tipPrice = tip.getPrice();

                    tipPrice = tipPrice * duration;

                    // if it was twice weekly, as all addons are here,
                    // we double
                    if (day == Lotto6aus49Day.WEDNESDAY_AND_SATURDAY) {
                        tipPrice = tipPrice * 2;
                    }

                    price = price + tipPrice;
                }
            }


            // Without any complete tip the ticket costs 0.0, so active add-ons and the fee are
            // never charged on their own.
            if (price == 0) {
                return 0.0;
            }

            // if the addons are activated, we add them!
            if (this.iSpiel77.isActivated() == Boolean.TRUE) {
                Double tipPrice = this.iSpiel77.getPrice() * duration;
                if (day == Lotto6aus49Day.WEDNESDAY_AND_SATURDAY) {
                    tipPrice = tipPrice * 2;
                }
                price = price + tipPrice;
            }
            if (this.iSuper6.isActivated() == Boolean.TRUE) {
                Double tipPrice = this.iSuper6.getPrice() * duration;
                if (day == Lotto6aus49Day.WEDNESDAY_AND_SATURDAY) {
                    tipPrice = tipPrice * 2;
                }
                price = price + tipPrice;
            }
            // Unlike Spiel 77 and Super 6, the GluecksSpirale price is multiplied by the duration
            // only and is not doubled for two draw days.
            if (this.iGluecksSpirale.isActivated() == Boolean.TRUE) {
                price = price + this.iGluecksSpirale.getPrice() * duration;
            }

            Double fee = this.getFee();

            if (price != 0) {
                price = price + fee;
            }
        } catch (Exception b) {
            // Any exception while pricing, for example from a null tip slot, makes the whole price
            // 0.0.
            price = 0.0;
        }

        return price;
    }

    @Override
    public boolean isTicketValid(MMValidator aValidator) {
        return this.isValid(aValidator);
    }

    @Override
    public boolean isValid(MMValidator aValidator) {
        return aValidator.isValid(this);
    }

    @Override
    public String getName() {
        return iName;
    }

    @Override
    public void setName(String aName) {
        iName = aName;
    }

    /**
     * The fee depends only on the duration. It is returned as soon as any tip is present, complete
     * or not, while getPrice adds it only when the summed price is nonzero.
     */
    @Override
    public Double getFee() {
        Integer duration = this.iDuration.getDuration();
        if (this.iTips.size() == 0) {
            return 0.0;
        } else {
            Fee feeCalc = new Fee();
            return feeCalc.getLotto6aus49Fee(duration);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the tips are written, and the Parcel constructor reads back only this one array, so the
     * two must stay matched.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeArray(iTips.toArray());
    }

    public ArrayList<Lotto6aus49Tip> getTips() {
        return iTips;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show up in the
     * ticket.
     */
    public void setTips(ArrayList<Lotto6aus49Tip> aTips) {
        iTips = aTips;
    }

    public RandomTicketNumber getRandomTicketNumber() {
        return iRandomTicketNumber;
    }

    public void setRandomTicketNumber(RandomTicketNumber aRandomTicketNumber) {
        iRandomTicketNumber = aRandomTicketNumber;
    }

    public GluecksSpirale getGluecksSpirale() {
        return iGluecksSpirale;
    }

    public void setGluecksSpirale(GluecksSpirale aGluecksSpirale) {
        iGluecksSpirale = aGluecksSpirale;
    }

    public Spiel77 getSpiel77() {
        return iSpiel77;
    }

    public void setSpiel77(Spiel77 aSpiel77) {
        iSpiel77 = aSpiel77;
    }

    public Super6 getSuper6() {
        return iSuper6;
    }

    public void setSuper6(Super6 aSuper6) {
        iSuper6 = aSuper6;
    }

    public Duration getDuration() {
        return iDuration;
    }

    public void setDuration(Duration aDuration) {
        iDuration = aDuration;
    }

    public DrawDate getDrawDate() {
        return iDrawDate;
    }

    public void setDrawDate(DrawDate aDrawDate) {
        iDrawDate = aDrawDate;
    }

    public Integer getMaxTips() {
        return iMaxTips;
    }

    public void setMaxTips(Integer aMaxTips) {
        iMaxTips = aMaxTips;
    }

    @Override
    public String toString() {
        // Tips whose number list is null are left out of the string.
        String returnString = "Lotto6aus49TicketNormal{iMaxTips=" + iMaxTips + ", iTips=";
        for (Lotto6aus49Tip aTip : iTips) {
            if (aTip.getNumbers() != null) {
                returnString += " TIP: " + aTip.getNumbers().toString() + "; ";
            }
        }
        returnString += ", iRandomTicketNumber=" + iRandomTicketNumber.getNumber() + ", iGluecksSpirale=" + iGluecksSpirale.isActivated() + ", iSpiel77=" + iSpiel77.isActivated() + ", iSuper6=" + iSuper6.isActivated() + ", iDuration=" + iDuration.getDuration() + ", iDrawDate=" + iDrawDate.getDay().toString() + '}';
        return  returnString;
    }

    /**
     * Lets Android recreate the ticket from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
              @Override
              public Lotto6aus49TicketNormal createFromParcel(Parcel in) {
                  return new Lotto6aus49TicketNormal(in);
              }

                      @Override
                      public Lotto6aus49TicketNormal[] newArray(int size) {
                          return new Lotto6aus49TicketNormal[size];
                      }
    };

    @Override
    public TicketType getType() {
        return TicketType.LOTTO_NORMAL;
    }

}
