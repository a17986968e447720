package dravafen.de.mmbusinesslogic.model.lottery.tickets;

/**
 * The processing fee of a ticket by its duration (weeks, Keno: days); a longer duration than the
 * table holds costs its last entry.
 */
public class Fee
{
	private static final double[] cLOTTO6AUS49_FEES = {0.50, 0.50, 0.50, 0.50, 0.50, 1.00};
	private static final double[] cEUROJACKPOT_FEES = {0.50, 0.50, 0.50, 0.50, 0.50, 1.00};
	private static final double[] cKENO_FEES = {0.25, 0.25, 0.25, 0.25, 0.25, 0.25, 0.25, 0.50};
	private static final double[] cGLUECKSSPIRALE_FEES = {0.50, 0.50, 0.50, 0.50, 0.50, 1.00};

	public Double getLotto6aus49Fee(Integer aDuration)
	{
		return lookUp(cLOTTO6AUS49_FEES, aDuration);
	}

	public Double getEurojackpotFee(Integer aDuration)
	{
		return lookUp(cEUROJACKPOT_FEES, aDuration);
	}

	public Double getKenoFee(Integer aDuration)
	{
		return lookUp(cKENO_FEES, aDuration);
	}

	public Double getGluecksSpiraleFee(Integer aDuration)
	{
		return lookUp(cGLUECKSSPIRALE_FEES, aDuration);
	}

	private static Double lookUp(double[] aFees, Integer aDuration)
	{
		// Clamps the duration to 1..length. 0 or less costs the first entry. Lotto for 6 or 10
		// weeks costs 1.00, and Keno for 8 days or more costs 0.50. A null duration throws on
		// unboxing.
		return aFees[Math.max(1, Math.min(aDuration, aFees.length)) - 1];
	}
}
