/*
 * Runs each ticket type through an Android Parcel, using the Robolectric runner so Parcel works
 * off a device. It checks that the read-back ticket keeps its tips and that its CREATOR reads
 * exactly as much as writeToParcel wrote.
 */
package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravafen.de.mmbusinesslogic.model.lottery.config.DefaultTicketConfig;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.KenoType;

@RunWith(RobolectricTestRunner.class)
public class TicketParcelTest
{
	/** Passes aTicket through a parcel that holds a further value after it, as between two screens. */
	private static Object passed(Parcelable aTicket, Parcelable.Creator<?> aCreator)
	{
		Parcel parcel = Parcel.obtain();
		aTicket.writeToParcel(parcel, 0);
		parcel.writeString("next");
		// Writing leaves the position at the end, so reading must be rewound to start from the
		// first byte.
		parcel.setDataPosition(0);
		Object ticket = aCreator.createFromParcel(parcel);
		// Finding the marker here shows the creator stopped exactly where the ticket's data ended.
		assertEquals("next", parcel.readString());
		parcel.recycle();
		return ticket;
	}

	@Test
	public void ticketsComeBackFromAParcelWithTheirTipsAndLeaveTheRestOfIt()
	{
		Lotto6aus49TicketNormal lotto = new Lotto6aus49TicketNormal();
		lotto.addTip(new ArrayList<>(Arrays.asList("3", "7", "12", "20", "33", "41")));
		assertEquals(lotto.getTips().get(0).getNumbers(), ((Lotto6aus49TicketNormal) passed(lotto, Lotto6aus49TicketNormal.CREATOR)).getTips().get(0).getNumbers());

		KenoTicket keno = new KenoTicket();
		keno.addTip(new KenoTip(new ArrayList<>(Arrays.asList("42", "70")), KenoType.TYPE_2, DefaultTicketConfig.KENO_STAKE_2));
		assertEquals(KenoType.TYPE_2, ((KenoTicket) passed(keno, KenoTicket.CREATOR)).getTip(0).getType());

		// These two tickets are checked only for consuming exactly their own data, which passed
		// asserts.
		passed(new EurojackpotTicketNormal(), EurojackpotTicketNormal.CREATOR);
		passed(new GluecksSpiraleTicketNormal(), GluecksSpiraleTicketNormal.CREATOR);
	}
}
