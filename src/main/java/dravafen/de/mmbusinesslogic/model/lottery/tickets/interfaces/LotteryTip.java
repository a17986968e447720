package dravafen.de.mmbusinesslogic.model.lottery.tickets.interfaces;

import java.util.ArrayList;

/**
 * A tip of any game.
 */
public interface LotteryTip
{
	/**
	 * The numbers that complete the tip, one entry per number field.
	 */
	ArrayList<Integer> getMaxSelectableNumbers();
}
