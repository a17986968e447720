/*
 * Tests a GlücksSpirale ticket that writes one GLUECKSSPIRALE tip although none is added, covering
 * its price, its tip string and its rebuild. It also checks that isTicketValid hands the ticket
 * itself to the given validator and returns that validator's answer.
 */
package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dravafen.de.mmbusinesslogic.model.lottery.validators.interfaces.MMValidatable;

public class GluecksSpiraleTicketNormalTest
{
	@Test
	public void ticketIsPricedWrittenAndReadBack()
	{
		GluecksSpiraleTicketNormal ticket = new GluecksSpiraleTicketNormal();
		ticket.getSuper6().setActivated(true);
		ticket.setDuration(new Duration(TipStrings.parse("&lz=3")));

		// GlücksSpirale 5.00 x 3 + Super 6 1.25 x 3 + fee 0.50
		assertEquals(15.00 + 3.75 + 0.50, ticket.getPrice(), 0.001);
		String tipString = ticket.getTipString();
		assertTrue(tipString.contains("&s77=0&s77t=SATURDAY&s6=1&s6t=SATURDAY&gs=1&lz=3&ti=1,GLUECKSSPIRALE&tc=1&pr=1925&fe=50"));

		GluecksSpiraleTicketNormal readBack = new GluecksSpiraleTicketNormal(TipStrings.parse(tipString));
		assertEquals(tipString, readBack.getTipString());
		// The Super 6 number of the rebuilt ticket must match the random ticket number of the
		// first ticket.
		assertEquals(ticket.getRandomTicketNumber().getNumber(), readBack.getSuper6().getNumber());
	}

	@Test
	public void ticketIsHandedToTheCallersValidator()
	{
		// A one-element array lets the lambda record its argument, since a lambda can't assign a
		// local variable.
		final MMValidatable[] handedIn = new MMValidatable[1];
		GluecksSpiraleTicketNormal ticket = new GluecksSpiraleTicketNormal();
		assertFalse(ticket.isTicketValid(aValidatable -> {
			handedIn[0] = aValidatable;
			return false;
		}));
		assertSame(ticket, handedIn[0]);
		assertTrue(new KenoTicket().isTicketValid(aValidatable -> aValidatable instanceof KenoTicket));
	}
}
