/*
 * Holds one Lotto 6 aus 49 tip: its numbers as strings, a price and a LottoSystem. The tip asks a
 * TicketSystemInitializier for the TicketSystem that matches its LottoSystem. It takes the first
 * entry of that system's maximum-number list as the count a complete tip must have. isComplete,
 * checkSelectNumber and getMaxSelectableNumbers all work from that lookup, so setLottoSystem
 * changes what counts as complete. A null number list makes the tip empty and not complete, and
 * adding or removing numbers then does nothing.
 */
package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

import dravafen.de.mmbusinesslogic.model.lottery.config.DefaultTicketConfig;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.LottoSystem;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TicketType;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TipFieldStatus;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.interfaces.LotteryTip;

public class Lotto6aus49Tip extends Tip implements LotteryTip, Serializable {
    public static final int NEW_TIP = 999;
    @Nullable
    private ArrayList<String> iNumbers = new ArrayList<>();
    private Double iPrice = DefaultTicketConfig.LOTTO6AUS49TIP_PRICE;

    private Boolean iIsEmpty = true;
    private Boolean iIsComplete = false;

    private LottoSystem iLottoSystem = LottoSystem.NORMAL;

    /**
     * Created for TicketType.LOTTO_SYSTEM and used for the system lookups in isComplete,
     * getMaxSelectableNumbers and getSystem, including for NORMAL.
     */
    @NonNull
    TicketSystemInitializier iTicketSystemInitializier = new TicketSystemInitializier(TicketType.LOTTO_SYSTEM);

    public Lotto6aus49Tip() {
        super();
    }

    public Lotto6aus49Tip(@Nullable ArrayList<String> aNumbers) {
        super();
        this.iNumbers = aNumbers;
    }

    @Nullable
    public ArrayList<String> getNumbers() {
        return iNumbers;
    }

    public void setNumbers(@Nullable ArrayList<String> aNumbers) {
        iNumbers = aNumbers;
    }

    public Double getPrice() {
        return iPrice;
    }

    public void setPrice(Double aPrice) {
        iPrice = aPrice;
    }

    public LottoSystem getLottoSystem() {
        return iLottoSystem;
    }

    public void setLottoSystem(LottoSystem aLottoSystem) {
        iLottoSystem = aLottoSystem;
    }

    public Boolean isEmpty() {
        return iNumbers == null || iNumbers.size() == 0;
    }

    /**
     * If no system is found for the current LottoSystem, the tip is never complete. Example: when
     * the first maximum is 6, exactly six numbers complete the tip, and five or seven do not.
     */
    public Boolean isComplete() {
        TicketSystem ts = iTicketSystemInitializier.getSystem(this.iLottoSystem);
        if (ts != null) {
            return iNumbers != null && iNumbers.size() == (ts.getMaxNumbers().get(0));
        }
        else {
            return false;
        }
    }

    public void addNumber(String aNumber) {
        if (iNumbers != null) {
            iNumbers.add(aNumber);
        }
    }

    public void removeNumber(String aNumber) {
        if (iNumbers != null) {
            iNumbers.remove(aNumber);
        }
    }

    /**
     * A number that is already picked and is also the only pick returns EMPTY, since deselecting
     * it would leave the tip empty; any other repeated pick returns ALREADY_SELECTED.
     */
    public TipFieldStatus checkSelectNumber(String aNumber) {
        if (iNumbers == null) {
            return TipFieldStatus.ERROR;
        }
        if (iNumbers.size() == 0) {
            return TipFieldStatus.CAN_HAVE_MORE_TIPS;
        }
        for (String n : iNumbers) {
            if (aNumber.equals(n)) {
                if (iNumbers.size() == 1) {
                    return TipFieldStatus.EMPTY;
                }
                return TipFieldStatus.ALREADY_SELECTED;
            }
        }

        if (this.isComplete()) {
            return TipFieldStatus.TOO_MANY_SELECTED;
        }
        else {
            // we check, if adding that we suddenly would have too much, or now exactly one less than what is
            // possible. and with that we get a "good" message
            TicketSystemInitializier init = new TicketSystemInitializier(TicketType.LOTTO_SYSTEM);
            TicketSystem system = init.getSystem(iLottoSystem);
            if (system != null) {
                // The tip is not complete here, so its size differs from the limit. A size above
                // the limit gives TOO_MANY_SELECTED, and a size one below it means this pick would
                // complete the tip: with a limit of 6 and five numbers held, the result is
                // COMPLETED.
                if (iNumbers != null && iNumbers.size() > system.getMaxNumbers().get(0)) {
                        return TipFieldStatus.TOO_MANY_SELECTED;
                }
                else if (iNumbers != null && iNumbers.size() == (system.getMaxNumbers().get(0) - 1)) {
                    return TipFieldStatus.COMPLETED;
                }
            }

            return TipFieldStatus.CAN_HAVE_MORE_TIPS;
        }
    }

    /**
     * Falls back to the normal tip's 6 numbers when no system is found for the tip.
     */
    @Override
    public ArrayList<Integer> getMaxSelectableNumbers() {
        TicketSystem ts = iTicketSystemInitializier.getSystem(this.iLottoSystem);
        if (ts != null) {
            return ts.getMaxNumbers();
        } else {
            ArrayList<Integer> i = new ArrayList<>();
            i.add(DefaultTicketConfig.MAX_LOTTO_NORMAL);
            return i;
        }

    }


    @NonNull
    public TicketSystemInitializier getTicketSystemInitializier() {
        return iTicketSystemInitializier;
    }

    public void setTicketSystemInitializier(@NonNull TicketSystemInitializier aTicketSystemInitializier) {
        iTicketSystemInitializier = aTicketSystemInitializier;
    }

    @Nullable
    public TicketSystem getSystem() {
        return this.iTicketSystemInitializier.getSystem(this.iLottoSystem);
    }

    /**
     * The number list is copied with ArrayList.clone, a shallow copy, so adding to the clone
     * leaves the original's list unchanged. The initializer instance is shared by both tips.
     */
    @Override
    public Lotto6aus49Tip clone() {
        Lotto6aus49Tip clonedTip = new Lotto6aus49Tip();
        clonedTip.iPrice = this.iPrice;
        clonedTip.iLottoSystem = this.iLottoSystem;
        clonedTip.iTicketSystemInitializier = this.iTicketSystemInitializier;
        clonedTip.iIsComplete = this.iIsComplete;
        clonedTip.iIsEmpty = this.iIsEmpty;

        if (this.iNumbers != null) {
            clonedTip.iNumbers = (ArrayList<String>) this.iNumbers.clone();
        }

        return clonedTip;
    }
}
