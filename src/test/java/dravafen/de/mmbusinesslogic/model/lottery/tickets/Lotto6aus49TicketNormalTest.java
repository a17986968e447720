/*
 * Tests Lotto 6aus49 tickets and tips. It covers the price across draw days and add-ons, the tip
 * string and its rebuild, and the service code a system tip switches. It also checks each state
 * checkSelectNumber reports and the status codes for adding, setting and deleting tips.
 */
package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.Lotto6aus49Day;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.LottoSystem;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TipFieldStatus;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TipsStatus;

public class Lotto6aus49TicketNormalTest
{
	private static ArrayList<String> numbers(String... aNumbers)
	{
		return new ArrayList<>(Arrays.asList(aNumbers));
	}

	@Test
	public void ticketIsPricedWrittenAndReadBack()
	{
		Lotto6aus49TicketNormal ticket = new Lotto6aus49TicketNormal();
		assertEquals(TipsStatus.OK, ticket.addTip(numbers("3", "7", "12", "20", "33", "41")));
		assertEquals(TipsStatus.OK, ticket.addTip(numbers("1", "2", "3", "4", "5", "6")));
		ticket.getSpiel77().setActivated(true);
		ticket.setDuration(new Duration(TipStrings.parse("&lz=2")));
		ticket.setDrawDate(new DrawDate(Lotto6aus49Day.WEDNESDAY_AND_SATURDAY, ""));

		// tips 2 x 1.20 x 2 weeks x 2 days + Spiel 77 2.50 x 2 x 2 + fee 0.50
		assertEquals(20.10, ticket.getPrice(), 0.001);
		String tipString = ticket.getTipString();
		assertTrue(tipString.startsWith("&tt=lo_js&ln=" + ticket.getRandomTicketNumber().getNumber()));
		assertTrue(tipString.contains("&ti=1,LOTTO_NORMAL,3,7,12,20,33,41;2,LOTTO_NORMAL,1,2,3,4,5,6&pr=2010&fe=50"));

		Lotto6aus49TicketNormal readBack = new Lotto6aus49TicketNormal(TipStrings.parse(tipString));
		assertEquals(tipString, readBack.getTipString());
		assertEquals(2, (int) readBack.getCompleteTips());

		// A tip with null numbers inserted at the head is written with an empty number list, and
		// the others move up one position, so the numbering follows list order.
		ticket.getTips().add(0, new Lotto6aus49Tip(null));
		assertTrue(ticket.getTipString().contains("&ti=1,LOTTO_NORMAL,;2,LOTTO_NORMAL,3,7,12,20,33,41;3,LOTTO_NORMAL,1,2,3,4,5,6&"));
	}

	@Test
	public void systemTipIsCompleteAtItsOwnCountAndSwitchesTheServiceCode()
	{
		Lotto6aus49Tip tip = new Lotto6aus49Tip(numbers("1", "2", "3", "4", "5", "6"));
		tip.setLottoSystem(LottoSystem.SYSTEM_7);
		assertFalse(tip.isComplete());
		// Under SYSTEM_7 a seventh number completes the tip, instead of a sixth.
		assertEquals(TipFieldStatus.COMPLETED, tip.checkSelectNumber("7"));
		tip.addNumber("7");
		assertTrue(tip.isComplete());
		assertEquals(TipFieldStatus.TOO_MANY_SELECTED, tip.checkSelectNumber("8"));

		Lotto6aus49TicketNormal ticket = new Lotto6aus49TicketNormal();
		ticket.addTip(tip);
		String tipString = ticket.getTipString();
		assertTrue(tipString.startsWith("&tt=losykombi_js"));
		assertTrue(tipString.contains("&ti=1,LOTTO_SYSTEM_7,1,2,3,4,5,6,7&"));
		Lotto6aus49Tip readBack = new Lotto6aus49TicketNormal(TipStrings.parse(tipString)).getTip(0);
		assertEquals(LottoSystem.SYSTEM_7, readBack.getLottoSystem());
		assertTrue(readBack.isComplete());
	}

	@Test
	public void checkSelectNumberReportsEachState()
	{
		Lotto6aus49Tip tip = new Lotto6aus49Tip();
		assertEquals(TipFieldStatus.CAN_HAVE_MORE_TIPS, tip.checkSelectNumber("1"));
		tip.addNumber("1");
		// Picking the only chosen number again reports EMPTY, while picking a number already
		// chosen among others reports ALREADY_SELECTED.
		assertEquals(TipFieldStatus.EMPTY, tip.checkSelectNumber("1"));
		tip.addNumber("2");
		assertEquals(TipFieldStatus.ALREADY_SELECTED, tip.checkSelectNumber("2"));
		assertEquals(TipFieldStatus.CAN_HAVE_MORE_TIPS, tip.checkSelectNumber("3"));
		tip.setNumbers(null);
		// With no number list the check reports ERROR rather than throwing.
		assertEquals(TipFieldStatus.ERROR, tip.checkSelectNumber("3"));
	}

	@Test
	public void tipsAreAddedSetAndDeletedWithTheirStatus()
	{
		Lotto6aus49TicketNormal ticket = new Lotto6aus49TicketNormal();
		assertEquals(TipsStatus.INCOMPLETE_TIP, ticket.addTip(numbers("1", "2", "3")));
		for (int i = 1; i < 12; i++)
		{
			assertEquals(TipsStatus.OK, ticket.setTip(Lotto6aus49Tip.NEW_TIP, numbers("1", "2", "3", "4", "5", String.valueOf(10 + i))));
		}
		// The twelfth tip is accepted yet reported as TICKET_FULL; only later adds, whether by
		// addTip or by setTip, get TOO_MANY_TIPS.
		assertEquals(TipsStatus.TICKET_FULL, ticket.addTip(numbers("1", "2", "3", "4", "5", "6")));
		assertEquals(TipsStatus.TOO_MANY_TIPS, ticket.addTip(numbers("1", "2", "3", "4", "5", "7")));
		assertEquals(TipsStatus.TOO_MANY_TIPS, ticket.setTip(Lotto6aus49Tip.NEW_TIP, numbers("1", "2", "3", "4", "5", "7")));

		// Removing indexes 0, 1 and 11 from twelve tips leaves nine, the first being the third one
		// set, ending in 13; getTip past the end returns null.
		ticket.deleteTips(new ArrayList<>(Arrays.asList(0, 1, 11)));
		assertEquals(9, ticket.getTips().size());
		assertEquals("13", ticket.getTip(0).getNumbers().get(5));
		assertNull(ticket.getTip(9));
	}

	@Test
	public void onlyCompleteTipsAreChargedAndAddOnsNeedOne()
	{
		Lotto6aus49TicketNormal ticket = new Lotto6aus49TicketNormal();
		ticket.addTip(new Lotto6aus49Tip(numbers("1", "2", "3")));
		ticket.getSuper6().setActivated(true);
		// A ticket holding only an incomplete tip costs nothing, even with Super 6 switched on,
		// yet its fee is 0.50.
		assertEquals(0.0, ticket.getPrice(), 0.0);
		assertEquals(0.50, ticket.getFee(), 0.0);

		ticket.addTip(numbers("1", "2", "3", "4", "5", "6"));
		ticket.getGluecksSpirale().setActivated(true);
		// Eight weeks instead of two raise the fee to 1.00 in the price below.
		ticket.setDuration(new Duration(TipStrings.parse("&lz=8")));
		ticket.setDrawDate(new DrawDate(Lotto6aus49Day.WEDNESDAY_AND_SATURDAY, ""));
		// tip 1.20 x 8 x 2 + Super 6 1.25 x 8 x 2 + GlücksSpirale 5.00 x 8 (once a week) + fee 1.00
		assertEquals(19.20 + 20.00 + 40.00 + 1.00, ticket.getPrice(), 0.001);
	}
}
