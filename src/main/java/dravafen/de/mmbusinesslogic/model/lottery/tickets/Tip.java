package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import java.io.Serializable;

import dravafen.de.mmbusinesslogic.model.lottery.tickets.interfaces.LotteryTip;

/**
 * Base of the tips of all games.
 */
public abstract class Tip implements LotteryTip, Serializable
{
}
