/*
 * Tests Eurojackpot tickets and tips through their public methods. It checks the price and the tip
 * string a ticket writes, and rebuilding a ticket from that string after TipStrings parses it. It
 * also checks completion rules for main and euro numbers under a system, and the status codes
 * returned when tips are added, set or deleted.
 */
package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.ExtraGameDay;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.MultiTipp;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TipFieldStatus;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TipsStatus;

public class EurojackpotTicketNormalTest
{
	private static ArrayList<String> numbers(String... aNumbers)
	{
		return new ArrayList<>(Arrays.asList(aNumbers));
	}

	@Test
	public void systemTicketIsPricedWrittenAndReadBack()
	{
		EurojackpotTicketNormal ticket = new EurojackpotTicketNormal();
		assertEquals(TipsStatus.OK, ticket.addTip(numbers("3", "7", "12", "20", "33"), numbers("2", "9")));
		EurojackpotTip systemTip = new EurojackpotTip(numbers("3", "7", "12", "20", "33", "41"), numbers("2", "9"));
		systemTip.setMultiTipp(MultiTipp.MULTI_6_2);
		// The tip is added as a built object, so the MULTI_6_2 set on it reaches the ticket and is
		// written as EUROJACKPOT_SYSTEM_6_2.
		ticket.addTip(systemTip);
		ticket.getSpiel77().setActivated(true);
		ticket.getSpiel77().setDay(ExtraGameDay.WEDNESDAY_AND_SATURDAY);
		ticket.getSuper6().setActivated(true);
		ticket.setDuration(new Duration(TipStrings.parse("&lz=2")));

		// tips 2 x 2.00 x 2 weeks + Spiel 77 2.50 x 2 x 2 days + Super 6 1.25 x 2 on its one day + fee 0.50
		assertEquals(8.00 + 10.00 + 2.50 + 0.50, ticket.getPrice(), 0.001);
		String tipString = ticket.getTipString();
		assertTrue(tipString.startsWith("&tt=ejsykombi_js"));
		// pr holds the asserted price in cents with the fee included, so 21.00 gives 2100, and fe
		// holds the fee alone, so 0.50 gives 50; tips are numbered from 1, with the euro numbers
		// after a double underscore.
		assertTrue(tipString.contains("&ti=1,EUROJACKPOT_NORMAL_5_10,3,7,12,20,33__2,9;2,EUROJACKPOT_SYSTEM_6_2,3,7,12,20,33,41__2,9&pr=2100&fe=50"));

		EurojackpotTicketNormal readBack = new EurojackpotTicketNormal(TipStrings.parse(tipString));
		// The rebuilt ticket must write the identical string, so everything written has to be read
		// back.
		assertEquals(tipString, readBack.getTipString());
		assertEquals(MultiTipp.MULTI_6_2, readBack.getTip(1).getMultiTipp());
		assertEquals(ExtraGameDay.WEDNESDAY_AND_SATURDAY, readBack.getSpiel77().getDay());
	}

	@Test
	public void tipIsCompleteOnlyWithBothCountsOfItsSystem()
	{
		EurojackpotTip tip = new EurojackpotTip(numbers("1", "2", "3", "4", "5"), numbers("1"));
		// Five main numbers with one euro number fall short of the plain tip, which needs two euro
		// numbers.
		assertFalse(tip.isComplete());
		assertEquals(TipFieldStatus.TOO_MANY_SELECTED, tip.checkSelectNumber("6"));
		assertEquals(TipFieldStatus.CAN_HAVE_MORE_TIPS, tip.checkSelectEuroNumber("2"));
		tip.addEuroNumber("2");
		assertTrue(tip.isComplete());
		assertEquals(TipFieldStatus.TOO_MANY_SELECTED, tip.checkSelectEuroNumber("3"));

		// MULTI_6_2 raises the counts to six main and two euro numbers, so the same tip turns
		// incomplete and a sixth main number becomes selectable.
		tip.setMultiTipp(MultiTipp.MULTI_6_2);
		assertFalse(tip.isComplete());
		assertEquals(TipFieldStatus.CAN_HAVE_MORE_TIPS, tip.checkSelectNumber("6"));
		assertEquals(Arrays.asList(6, 2), tip.getMaxSelectableNumbers());
	}

	@Test
	public void incompleteAndSurplusTipsAreRefused()
	{
		EurojackpotTicketNormal ticket = new EurojackpotTicketNormal();
		assertEquals(TipsStatus.INCOMPLETE_TIP, ticket.addTip(numbers("1", "2", "3", "4", "5"), numbers("1")));
		for (int i = 1; i < 8; i++)
		{
			assertEquals(TipsStatus.OK, ticket.addTip(numbers("1", "2", "3", "4", String.valueOf(10 + i)), numbers("1", "2")));
		}
		// The eighth tip is still accepted but reported as TICKET_FULL: with eight tips, deleting
		// indexes 0 and 7 leaves six, and the first of them is the loop's second tip, ending in
		// 12.
		assertEquals(TipsStatus.TICKET_FULL, ticket.addTip(numbers("1", "2", "3", "4", "5"), numbers("1", "2")));
		assertEquals(TipsStatus.TOO_MANY_TIPS, ticket.setTip(999, numbers("1", "2", "3", "4", "5"), numbers("1", "2")));
		ticket.deleteTips(new ArrayList<>(Arrays.asList(0, 7)));
		assertEquals(6, ticket.getTips().size());
		assertEquals("12", ticket.getTip(0).getNumbers().get(4));
	}
}
