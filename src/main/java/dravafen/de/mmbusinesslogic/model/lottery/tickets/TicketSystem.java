package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A tip system: how many numbers complete a tip, one entry per number field (numbers for Lotto,
 * numbers and euro numbers for Eurojackpot).
 */
public class TicketSystem implements Serializable
{
	private final ArrayList<Integer> iMaxNumbers;

	public TicketSystem(Integer... aMaxNumbers)
	{
		// Copied, so later changes to the caller's array have no effect. E.g. (5, 2) gives [5, 2].
		iMaxNumbers = new ArrayList<>(Arrays.asList(aMaxNumbers));
	}

	public ArrayList<Integer> getMaxNumbers()
	{
		// Returns a copy, so changes by the caller don't reach this system.
		return new ArrayList<>(iMaxNumbers);
	}
}
