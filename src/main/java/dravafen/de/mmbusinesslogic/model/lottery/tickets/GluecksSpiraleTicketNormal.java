/*
 * Builds a GlücksSpirale ticket from four parts: a random ticket number, the main GluecksSpirale
 * game, and the add-on games Spiel77 and Super6, along with a Duration. The no-argument
 * constructor draws one random number and hands it to all three games. The map constructor instead
 * rebuilds each part from the same key/value data. getPrice sums the game prices times the
 * duration and adds the duration-based fee. getTipString joins each part's own fragment, then a
 * fixed ticket marker, then the price and fee fragment.
 */
package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import dravafen.de.mmbusinesslogic.model.lottery.tickets.auxiliary.PriceTipStringGenerator;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TicketType;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.interfaces.LotteryTicket;
import dravafen.de.mmbusinesslogic.model.lottery.validators.interfaces.MMValidatable;
import dravafen.de.mmbusinesslogic.model.lottery.validators.interfaces.MMValidator;

public class GluecksSpiraleTicketNormal implements Parcelable, MMValidatable, LotteryTicket
{
	private String iName;
	private RandomTicketNumber iRandomTicketNumber;
	private GluecksSpirale iGluecksSpirale;
	private Spiel77 iSpiel77;
	private Super6 iSuper6;
	private Duration iDuration;

	public GluecksSpiraleTicketNormal()
	{
		// The one random number is drawn first, because all three games are built from it and so
		// share the same ticket number.
		iRandomTicketNumber = new RandomTicketNumber();
		iGluecksSpirale = new GluecksSpirale(iRandomTicketNumber.getNumber());
		iGluecksSpirale.setActivated(true);
		iGluecksSpirale.setMainGame(true);

		iSpiel77 = new Spiel77(iRandomTicketNumber.getNumber());
		iSuper6 = new Super6(iRandomTicketNumber.getNumber());
		iDuration = new Duration();
	}

	public GluecksSpiraleTicketNormal(Parcel parcel)
	{
		this();

		// writeToParcel writes nothing, so nothing is read; the ticket keeps the fresh defaults
		// from this().
	}

	/**
	 * Each part reads its own keys from the same map. The main game is flagged as main here, but
	 * its activation comes from whatever GluecksSpirale(data) sets.
	 */
	public GluecksSpiraleTicketNormal(HashMap<String, String> data)
	{
		iRandomTicketNumber = new RandomTicketNumber(data);

		iSpiel77 = new Spiel77(data);

		iSuper6 = new Super6(data);

		iGluecksSpirale = new GluecksSpirale(data);
		iGluecksSpirale.setMainGame(true);

		iDuration = new Duration(data);
	}
	/**
	 * The main game is always charged, while Spiel77 and Super6 are charged only when activated,
	 * each multiplied by the duration. The fee is added only when the sum is non-zero. Any
	 * exception along the way yields 0.0.
	 */
	@Override
	public Double getPrice()
	{
		Double price = 0.0;

		Integer duration = iDuration.getDuration();

		price += iGluecksSpirale.getPrice() * duration;

		try
		{
			if (iSpiel77.isActivated() == Boolean.TRUE)
			{
				price += iSpiel77.getPrice() * duration;
			}
			if (iSuper6.isActivated() == Boolean.TRUE)
			{
				price += iSuper6.getPrice() * duration;
			}

			Double fee = getFee();
			if (price != 0)
			{
				return price + fee;
			}
		}
		catch (Exception e)
		{
			return 0.0;
		}
		return price;
	}

	/**
	 * The fee depends only on the duration, via Fee.getGluecksSpiraleFee.
	 */
	@Override
	public Double getFee()
	{
		Integer duration = iDuration.getDuration();
		Fee fee = new Fee();
		return fee.getGluecksSpiraleFee(duration);
	}

	/**
	 * The fragments are concatenated in a fixed order: ticket type, random number, Spiel77,
	 * Super6, main game, duration, tip marker, then price and fee. The price is computed again on
	 * each call.
	 */
	@Override
	public String getTipString()
	{
		String result = "&tt=gs_js";
		result += iRandomTicketNumber.getTipString();

		result += iSpiel77.getTipString();

		result += iSuper6.getTipString();

		result += iGluecksSpirale.getTipString();

		result += iDuration.getTipString();

		result += "&ti=1,GLUECKSSPIRALE&tc=1";

		result += new PriceTipStringGenerator().getTipString(getPrice(), getFee());

		return result;
	}

	@Override
	public String getName()
	{
		return iName;
	}

	@Override
	public void setName(String aName)
	{
		iName = aName;
	}

	@Override
	public TicketType getType()
	{
		return TicketType.GLUECKSSPIRALE_NORMAL;
	}

	public RandomTicketNumber getRandomTicketNumber()
	{
		return iRandomTicketNumber;
	}

	public void setRandomTicketNumber(RandomTicketNumber aRandomTicketNumber)
	{
		iRandomTicketNumber = aRandomTicketNumber;
	}

	public GluecksSpirale getGluecksSpirale()
	{
		return iGluecksSpirale;
	}

	public void setGluecksSpirale(GluecksSpirale aGluecksSpirale)
	{
		iGluecksSpirale = aGluecksSpirale;
	}

	public Spiel77 getSpiel77()
	{
		return iSpiel77;
	}

	public void setSpiel77(Spiel77 aSpiel77)
	{
		iSpiel77 = aSpiel77;
	}

	public Super6 getSuper6()
	{
		return iSuper6;
	}

	public void setSuper6(Super6 aSuper6)
	{
		iSuper6 = aSuper6;
	}

	public Duration getDuration()
	{
		return iDuration;
	}

	public void setDuration(Duration aDuration)
	{
		iDuration = aDuration;
	}

	/**
	 * Both validation entry points hand this ticket to the given validator.
	 */
	@Override
	public boolean isTicketValid(MMValidator aValidator)
	{
		return isValid(aValidator);
	}

	@Override
	public boolean isValid(MMValidator aValidator)
	{
		return aValidator.isValid(this);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		public GluecksSpiraleTicketNormal createFromParcel(Parcel in)
		{
			return new GluecksSpiraleTicketNormal(in);
		}

		public GluecksSpiraleTicketNormal[] newArray(int size)
		{
			return new GluecksSpiraleTicketNormal[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	}
}
