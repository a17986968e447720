/*
 * Tests Keno tickets and tips: price and tip string with the Plus 5 add-on, rebuilding from the
 * parsed string, how the maximum possible win depends on type and stake, and the status a tip
 * reports when its numbers don't fit its type.
 */
package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import dravafen.de.mmbusinesslogic.model.lottery.config.DefaultTicketConfig;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.KenoType;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TipFieldStatus;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TipsStatus;

public class KenoTicketTest
{
	private static ArrayList<String> numbers(String... aNumbers)
	{
		return new ArrayList<>(Arrays.asList(aNumbers));
	}

	@Test
	public void ticketIsPricedWrittenAndReadBack()
	{
		KenoTicket ticket = new KenoTicket();
		assertEquals(5, ticket.getRandomTicketNumber().getNumber().length());
		// A tip built with KENO_STAKE_2 is written with stake 200, while the short addTip form
		// below is written with 100, the stake the price comment counts as 1.
		assertEquals(TipsStatus.OK, ticket.addTip(new KenoTip(numbers("4", "8", "15", "16", "23"), KenoType.TYPE_5, DefaultTicketConfig.KENO_STAKE_2)));
		assertEquals(TipsStatus.OK, ticket.addTip(numbers("42", "70"), KenoType.TYPE_2));
		ticket.getPlus5().setActivated(true);
		ticket.setDuration(new Duration(TipStrings.parse("&lz=7")));

		// stakes (2 + 1) x 7 days + Plus 5 0.75 x 7 + fee 0.25
		assertEquals(21.00 + 5.25 + 0.25, ticket.getPrice(), 0.001);
		String tipString = ticket.getTipString();
		// pr is the 26.50 total in cents with the fee included, and fe is the 0.25 fee.
		assertTrue(tipString.contains("&p5=1&lz=7&ti=1,KENO_5_70,200,4,8,15,16,23;2,KENO_2_70,100,42,70&pr=2650&fe=25"));

		KenoTicket readBack = new KenoTicket(TipStrings.parse(tipString));
		assertEquals(tipString, readBack.getTipString());
		assertEquals(KenoType.TYPE_5, readBack.getTip(0).getType());
		assertEquals(200, (int) readBack.getTip(0).getMaximumPossibleWin());
	}

	@Test
	public void maximumWinScalesWithTheConfiguredStakesOnly()
	{
		KenoTip tip = new KenoTip(numbers(), KenoType.TYPE_10, DefaultTicketConfig.KENO_STAKE_10);
		assertEquals(1000000, (int) tip.getMaximumPossibleWin());
		tip.setStake(3.0);
		// A stake of 3.0 gives a maximum win of 0, not a value scaled down from the 1000000 above.
		assertEquals(0, (int) tip.getMaximumPossibleWin());
	}

	@Test
	public void tipMustMatchItsTypeAndAFullTipAsksForALargerType()
	{
		KenoTicket ticket = new KenoTicket();
		assertEquals(TipsStatus.INCOMPLETE_TIP, ticket.addTip(numbers("1", "2", "3"), KenoType.TYPE_4));
		assertEquals(TipsStatus.INCOMPLETE_TIP, ticket.addTip(numbers("1"), KenoType.TYPE_2));

		KenoTip tip = new KenoTip(numbers("1", "2", "3"), KenoType.TYPE_3);
		// Three numbers already fill TYPE_3, so a fourth asks for a larger type; after switching
		// to TYPE_10, numbers are allowed until ten are chosen.
		assertEquals(TipFieldStatus.HAVE_TO_INCREASE_KENO_TYPE, tip.checkSelectNumber("4"));
		tip.setType(KenoType.TYPE_10);
		assertEquals(TipFieldStatus.CAN_HAVE_MORE_TIPS, tip.checkSelectNumber("4"));
		for (int i = 4; i <= 10; i++)
		{
			tip.addTipNumber(String.valueOf(i));
		}
		assertEquals(TipFieldStatus.TOO_MANY_SELECTED, tip.checkSelectNumber("11"));
	}
}
