/*
 * Holds one Eurojackpot tip as two string lists, the main numbers and the euro numbers, plus a
 * price and a MultiTipp mode. The limits on both lists come from a TicketSystem, which the shared
 * TicketSystemInitializier resolves from the current MultiTipp on each call. Because of that, the
 * limits always follow the current mode. The check methods turn the current lists and those limits
 * into a TipFieldStatus for a number the caller is about to add. isComplete tests whether both
 * lists have reached exactly those limits.
 */
package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

import dravafen.de.mmbusinesslogic.model.lottery.config.DefaultTicketConfig;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.MultiTipp;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TicketType;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TipFieldStatus;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.interfaces.LotteryTip;

public class EurojackpotTip extends Tip implements LotteryTip, Serializable
{
	public static final int NEW_TIP = 999;
	private ArrayList<String> iNumbers = new ArrayList<String>();
	private ArrayList<String> iEuroNumbers = new ArrayList<String>();
	private Double iPrice = DefaultTicketConfig.EUROJACKPOTTIP_PRICE;
	private Boolean iIsEmpty = true;
	private Boolean iIsComplete = false;
	private MultiTipp iMultiTipp = MultiTipp.NORMAL;
	@NonNull
	TicketSystemInitializier iTicketSystemInitializier =
			new TicketSystemInitializier(TicketType.EUROJACKPOT_SYSTEM);

	public EurojackpotTip()
	{
	}

	/**
	 * Stores the passed lists themselves, so later changes by the caller show up in this tip.
	 */
	public EurojackpotTip(ArrayList<String> aNumbers, ArrayList<String> aEuroNumbers)
	{
		iNumbers = aNumbers;
		iEuroNumbers = aEuroNumbers;
	}

	public ArrayList<String> getNumbers()
	{
		return iNumbers;
	}

	public void setNumbers(ArrayList<String> aNumbers)
	{
		this.iNumbers = aNumbers;
	}

	public ArrayList<String> getEuroNumbers()
	{
		return iEuroNumbers;
	}

	public void setEuroNumbers(ArrayList<String> aEuroNumbers)
	{
		this.iEuroNumbers = aEuroNumbers;
	}

	public void setPrice(Double aPrice)
	{
		iPrice = aPrice;
	}

	public Double getPrice()
	{
		return iPrice;
	}

	public MultiTipp getMultiTipp()
	{
		return iMultiTipp;
	}

	public void setMultiTipp(MultiTipp aMultiTipp)
	{
		iMultiTipp = aMultiTipp;
	}

	/**
	 * Empty means both lists have no entries; a tip with only euro numbers is not empty.
	 */
	public Boolean isEmpty()
	{
		return (iNumbers.size() == 0) && (iEuroNumbers.size() == 0);
	}

	/**
	 * Index 0 of getMaxNumbers is the main-number limit and index 1 the euro-number limit. Both
	 * counts must match exactly, so having fewer or more than the limit both count as incomplete.
	 * With no resolvable system the tip is never complete.
	 */
	public Boolean isComplete()
	{
		int numberCount = iNumbers.size();
		int euNumberCount = iEuroNumbers.size();
		TicketSystem ts = getSystem();
		if (ts != null)
		{
			return (numberCount == ts.getMaxNumbers().get(0)) && (euNumberCount ==
					ts.getMaxNumbers().get(1));
		}
		else
		{
			return false;
		}
	}

	/**
	 * Appends without any duplicate or limit check, so callers run checkSelectNumber first.
	 */
	public void addNumber(String aNumber)
	{
		if (iNumbers != null)
		{
			iNumbers.add(aNumber);
		}
	}

	public void addEuroNumber(String aNumber)
	{
		if (iEuroNumbers != null)
		{
			iEuroNumbers.add(aNumber);
		}
	}

	/**
	 * List.remove(Object) drops only the first entry equal to the string; an absent number leaves
	 * the list unchanged.
	 */
	public void removeNumber(String aNumber)
	{
		if (iNumbers != null)
		{
			iNumbers.remove(aNumber);
		}
	}

	public void removeEuroNumber(String aNumber)
	{
		if (iEuroNumbers != null)
		{
			iEuroNumbers.remove(aNumber);
		}
	}

	/**
	 * The order of checks matters: a duplicate is reported before the limit. For example, with a
	 * limit of 5 and five numbers chosen, "7" already in the list gives ALREADY_SELECTED, while a
	 * new "12" gives TOO_MANY_SELECTED. An empty list always allows a pick, even before a system
	 * is looked up.
	 */
	public TipFieldStatus checkSelectNumber(String number)
	{
		if (iNumbers.size() == 0)
		{
			return TipFieldStatus.CAN_HAVE_MORE_TIPS;
		}
		for (String n : iNumbers)
		{
			if (number.equals(n))
			{
				return TipFieldStatus.ALREADY_SELECTED;
			}
		}
		TicketSystem ts = getSystem();
		if (ts != null)
		{
			if (iNumbers != null && iNumbers.size() >= ts.getMaxNumbers().get(0))
			{
				return TipFieldStatus.TOO_MANY_SELECTED;
			}
		}
		return TipFieldStatus.CAN_HAVE_MORE_TIPS;
	}

	/**
	 * Same checks as checkSelectNumber, applied to the euro list against limit index 1.
	 */
	public TipFieldStatus checkSelectEuroNumber(String number)
	{
		if (iEuroNumbers.size() == 0)
		{
			return TipFieldStatus.CAN_HAVE_MORE_TIPS;
		}
		for (String n : iEuroNumbers)
		{
			if (number.equals(n))
			{
				return TipFieldStatus.ALREADY_SELECTED;
			}
		}
		TicketSystem ts = getSystem();
		if (ts != null)
		{
			if (iEuroNumbers != null && iEuroNumbers.size() >= ts.getMaxNumbers().get(1))
			{
				return TipFieldStatus.TOO_MANY_SELECTED;
			}
		}
		return TipFieldStatus.CAN_HAVE_MORE_TIPS;
	}

	/**
	 * Falls back to the default normal limits, main first and euro second, when the current
	 * MultiTipp has no system.
	 */
	@Override
	public ArrayList<Integer> getMaxSelectableNumbers()
	{
		TicketSystem ts = getSystem();
		if (ts != null)
		{
			return ts.getMaxNumbers();
		}
		else
		{
			ArrayList<Integer> returnList = new ArrayList<Integer>();
			returnList.add(DefaultTicketConfig.MAX_EUROJACKPOT_NORMAL);
			returnList.add(DefaultTicketConfig.MAX_EUROJACKPOT_EURO_NORMAL);
			return returnList;
		}
	}

	@NonNull
	public TicketSystemInitializier getTicketSystemInitializier()
	{
		return iTicketSystemInitializier;
	}

	public void setTicketSystemInitializier(@NonNull TicketSystemInitializier aTicketSystemInitializier)
	{
		iTicketSystemInitializier = aTicketSystemInitializier;
	}

	/**
	 * May return null when the initializer has no system for the current MultiTipp.
	 */
	@Nullable
	public TicketSystem getSystem()
	{
		return getTicketSystemInitializier().getSystem(this.getMultiTipp());
	}

	/**
	 * Both lists are copied into new ArrayLists, so editing the clone's numbers leaves this tip
	 * untouched. The initializer object, by contrast, is shared between the two.
	 */
	@Override
	public EurojackpotTip clone()
	{
		EurojackpotTip clone = new EurojackpotTip();
		clone.iPrice = this.iPrice;
		clone.iMultiTipp = this.iMultiTipp;
		clone.iTicketSystemInitializier = this.iTicketSystemInitializier;
		clone.iIsComplete = this.iIsComplete;
		clone.iIsEmpty = this.iIsEmpty;
		if (this.iNumbers != null)
		{
			clone.iNumbers = (ArrayList<String>) this.iNumbers.clone();
		}
		if (this.iEuroNumbers != null)
		{
			clone.iEuroNumbers = (ArrayList<String>) this.iEuroNumbers.clone();
		}
		return clone;
	}
}
