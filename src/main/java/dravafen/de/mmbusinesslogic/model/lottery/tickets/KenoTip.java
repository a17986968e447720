/*
 * Holds one Keno tip made of a list of picked numbers as strings, a Keno type and a stake. The
 * type fixes how many numbers make the tip complete. isComplete checks that count, and
 * checkSelectNumber uses it to tell the caller what picking one more number would mean.
 * getMaximumPossibleWin turns the type into a base amount and scales it by the stake. The number
 * list may be null: then adding and removing do nothing, isEmpty reports true and
 * checkSelectNumber reports ERROR.
 */
package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

import dravafen.de.mmbusinesslogic.model.lottery.config.DefaultTicketConfig;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.KenoType;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TipFieldStatus;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.interfaces.LotteryTip;

public class KenoTip extends Tip implements LotteryTip, Serializable {
    public static final int NEW_TIP = 999;
    @Nullable
    private ArrayList<String> iNumbers = new ArrayList<>();
    @NonNull
    private Double iStake = DefaultTicketConfig.KENO_DEFAULT_STAKE;
    @NonNull
    private KenoType iType = DefaultTicketConfig.KENO_DEFAULT_TYPE;
    @NonNull
    private Boolean iIsEmpty = true;
    @NonNull
    private Boolean iIsComplete = false;

    public KenoTip() {
    }

    /**
     * A null type keeps the default Keno type. A null list is stored as it is and leaves the tip
     * with no list to add numbers to.
     */
    public KenoTip(@Nullable ArrayList<String> aNumbers, @Nullable KenoType aType) {
        iNumbers = aNumbers;
        if (aType != null) {
            iType = aType;
        }
    }

    public KenoTip(@NonNull ArrayList<String> aNumbers, @NonNull KenoType aType, @NonNull Double aStake) {
        iNumbers = aNumbers;
        iType = aType;
        iStake = aStake;
    }

    @Nullable
    public ArrayList<String> getNumbers() {
        return iNumbers;
    }

    public void setNumbers(@Nullable ArrayList<String> aNumbers) {
        iNumbers = aNumbers;
    }

    /**
     * Appends without checking for duplicates or for the type's count; checkSelectNumber is what
     * reports those cases.
     */
    public void addTipNumber(@NonNull String aNumber) {
        if (iNumbers != null) {
            iNumbers.add(aNumber);
        }
    }

    /**
     * Removes only the first equal string, as ArrayList.remove(Object) does; a number that is not
     * present leaves the list unchanged.
     */
    public void removeTipNumber(String aNumber) {
        if (iNumbers != null) {
            iNumbers.remove(aNumber);
        }
    }


    @NonNull
    public Double getStake() {
        return iStake;
    }

    public void setStake(@NonNull Double aStake) {
        iStake = aStake;
    }

    @NonNull
    public KenoType getType() {
        return iType;
    }

    public void setType(@NonNull KenoType aType) {
        iType = aType;
    }

    /**
     * Classifies a candidate number against the current picks. A null list gives ERROR and an
     * empty list accepts. A number already present gives ALREADY_SELECTED before completeness is
     * checked, so a repeated pick is reported even on a full tip.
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
                return TipFieldStatus.ALREADY_SELECTED;
            }
        }

        // TYPE_10 is the largest type this branch checks for, so a full TYPE_10 tip reports
        // TOO_MANY_SELECTED, while any other full type asks for a larger type. Example: a TYPE_5
        // tip holding five numbers and given a new pick returns HAVE_TO_INCREASE_KENO_TYPE.
        if (isComplete()) {
            if (iType == KenoType.TYPE_10) {
                return TipFieldStatus.TOO_MANY_SELECTED;
            } else {
                return TipFieldStatus.HAVE_TO_INCREASE_KENO_TYPE;
            }
        } else {
            return TipFieldStatus.CAN_HAVE_MORE_TIPS;
        }
    }

    @NonNull
    public Boolean isEmpty() {
        if (iNumbers != null) {
            return iNumbers.size() == 0;
        }
        return true;
    }

    /**
     * Complete means exactly as many numbers as the type's digit, from 2 for TYPE_2 up to 10 for
     * TYPE_10. Any other size, including more numbers than the type names, counts as not complete,
     * and a type not listed here also gives false.
     */
    @NonNull
    public Boolean isComplete() {
        if (iNumbers == null) {
            return false;
        }
        if (iType == KenoType.TYPE_2) {
            return iNumbers.size() == 2;
        }
        if (iType == KenoType.TYPE_3) {
            return iNumbers.size() == 3;
        }
        if (iType == KenoType.TYPE_4) {
            return iNumbers.size() == 4;
        }
        if (iType == KenoType.TYPE_5) {
            return iNumbers.size() == 5;
        }
        if (iType == KenoType.TYPE_6) {
            return iNumbers.size() == 6;
        }
        if (iType == KenoType.TYPE_7) {
            return iNumbers.size() == 7;
        }
        if (iType == KenoType.TYPE_8) {
            return iNumbers.size() == 8;
        }
        if (iType == KenoType.TYPE_9) {
            return iNumbers.size() == 9;
        }
        if (iType == KenoType.TYPE_10) {
            return iNumbers.size() == 10;
        }

        return false;
    }

    /**
     * Looks up a base win for the type, then scales it by the stake: KENO_STAKE_2, KENO_STAKE_5
     * and KENO_STAKE_10 multiply it by 2, 5 and 10, and KENO_STAKE_1 keeps it. Example: TYPE_6
     * with KENO_STAKE_5 gives 500 * 5 = 2500. A stake matching none of the four constants returns
     * 0, as does a type missing from the chain.
     */
    @NonNull
    public Integer getMaximumPossibleWin() {
        Integer max = 0;
        if (iType == KenoType.TYPE_2) {
            max = 6;
        }
        else if (iType == KenoType.TYPE_3) {
            max = 16;
        }
        else if (iType == KenoType.TYPE_4) {
            max = 22;
        }
        else if (iType == KenoType.TYPE_5) {
            max = 100;
        }
        else if (iType == KenoType.TYPE_6) {
            max = 500;
        }
        else if (iType == KenoType.TYPE_7) {
            max = 1000;
        }
        else if (iType == KenoType.TYPE_8) {
            max = 10000;
        }
        else if (iType == KenoType.TYPE_9) {
            max = 50000;
        }
        else if (iType == KenoType.TYPE_10) {
            max = 100000;
        }

        // Stakes are compared with Double.equals, so only values exactly equal to the config
        // constants match.
        if (iStake.equals(DefaultTicketConfig.KENO_STAKE_1)) {
            max = max;
        }
        else if (iStake.equals(DefaultTicketConfig.KENO_STAKE_2)) {
            max = max * 2;
        }
        else if (iStake.equals(DefaultTicketConfig.KENO_STAKE_5)) {
            max = max * 5;
        }
        else if (iStake.equals(DefaultTicketConfig.KENO_STAKE_10)) {
            max = max * 10;
        }
        else {
            max = 0;
        }

        return max;
    }

    @Override
    public String toString() {
        return "KenoTip{" +
                "iNumbers=" + iNumbers +
                ", iStake=" + iStake +
                ", iType=" + iType +
                ", iIsEmpty=" + iIsEmpty +
                ", iIsComplete=" + iIsComplete +
                '}';
    }

    /**
     * Returns a fresh one-element list holding 2, whatever the type and the numbers held.
     */
    @Override
    public ArrayList<Integer> getMaxSelectableNumbers() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(2);
        return list;
    }
}
