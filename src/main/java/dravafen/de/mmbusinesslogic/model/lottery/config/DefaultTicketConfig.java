/*
 * Holds static constants only; the private constructor blocks instances. Prices are euros as
 * Double, so sums can carry floating-point error, which PriceTipStringGenerator evens out by
 * rounding to cents.
 */
package dravafen.de.mmbusinesslogic.model.lottery.config;

import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.KenoType;

/**
 * Prices (in euros) and limits of the tickets.
 */
public final class DefaultTicketConfig
{
	public static final Double LOTTO6AUS49TIP_PRICE = 1.20;
	public static final Double EUROJACKPOTTIP_PRICE = 2.00;
	public static final Double SPIEL77_PRICE = 2.50;
	public static final Double SUPER6_PRICE = 1.25;
	public static final Double GLUECKSSPIRALE_PRICE = 5.00;
	public static final Double PLUS5_PRICE = 0.75;

	public static final Integer MAX_TIPS_LOTTO_NORMAL = 12;
	public static final Integer MAX_LOTTO_NORMAL = 6;
	public static final Integer MAX_TIPS_EUROJACKPOT_NORMAL = 8;
	public static final Integer MAX_EUROJACKPOT_NORMAL = 5;
	/**
	 * With MAX_EUROJACKPOT_NORMAL this gives the NORMAL Eurojackpot system of five numbers and two
	 * euro numbers.
	 */
	public static final Integer MAX_EUROJACKPOT_EURO_NORMAL = 2;

	public static final Integer MAX_TIPS_KENO = 5;
	public static final Integer MIN_KENO = 2;
	public static final Double KENO_STAKE_1 = 1.0;
	public static final Double KENO_STAKE_2 = 2.0;
	public static final Double KENO_STAKE_5 = 5.0;
	public static final Double KENO_STAKE_10 = 10.0;
	/**
	 * One euro, the lowest of the four Keno stakes.
	 */
	public static final Double KENO_DEFAULT_STAKE = KENO_STAKE_1;
	public static final KenoType KENO_DEFAULT_TYPE = KenoType.TYPE_10;

	private DefaultTicketConfig()
	{
	}
}
