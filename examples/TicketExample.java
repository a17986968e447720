import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

import dravafen.de.mmbusinesslogic.model.lottery.tickets.Lotto6aus49TicketNormal;

/**
 * Example of the ticket model: a Lotto 6aus49 ticket with two tips and Spiel 77, its price, its
 * tip string, and the ticket rebuilt from that string's parameters.
 * Run: mvn -q test -Pexamples -Dtest=TicketExample
 */
public class TicketExample
{
	@Test
	public void run()
	{
		Lotto6aus49TicketNormal ticket = new Lotto6aus49TicketNormal();
		// Each tip is six numbers given as strings.
		ticket.addTip(new ArrayList<>(Arrays.asList("3", "7", "12", "20", "33", "41")));
		ticket.addTip(new ArrayList<>(Arrays.asList("1", "9", "17", "25", "38", "49")));
		ticket.getSpiel77().setActivated(true);

		System.out.println("Price (EUR): " + ticket.getPrice() + ", of it fee: " + ticket.getFee());
		String tipString = ticket.getTipString();
		System.out.println("Tip string: " + tipString);

		HashMap<String, String> parameters = new HashMap<>();
		// substring(1) drops the tip string's first character. The rest is key=value pairs joined
		// by "&". Limit 2 keeps any further "=" in the value, and each pair must hold one "=".
		for (String pair : tipString.substring(1).split("&"))
		{
			String[] keyAndValue = pair.split("=", 2);
			parameters.put(keyAndValue[0], keyAndValue[1]);
		}
		// Printed through the ticket's toString.
		System.out.println("Rebuilt: " + new Lotto6aus49TicketNormal(parameters));
	}
}
