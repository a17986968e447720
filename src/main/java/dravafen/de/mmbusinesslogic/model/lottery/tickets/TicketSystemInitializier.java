/*
 * Fills a map from system enum to TicketSystem once, in the constructor: Lotto types get
 * LottoSystem keys, Eurojackpot types MultiTipp keys, and any other type leaves it empty, so both
 * getters return null. Normal types hold only NORMAL, system types every value of their enum.
 */
package dravafen.de.mmbusinesslogic.model.lottery.tickets;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;

import dravafen.de.mmbusinesslogic.model.lottery.config.DefaultTicketConfig;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.LottoSystem;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.MultiTipp;
import dravafen.de.mmbusinesslogic.model.lottery.tickets.enums.TicketType;

/**
 * Knows the tip systems of one ticket type; a system of another game, or one it does not know,
 * gives null.
 */
public class TicketSystemInitializier implements Serializable
{
	/**
	 * Keyed by Enum<?> so both enums share one map; their NORMAL constants are different keys
	 * because they belong to different types.
	 */
	private final HashMap<Enum<?>, TicketSystem> iSystems = new HashMap<>();

	public TicketSystemInitializier(TicketType aTicketType)
	{
		if (aTicketType == TicketType.LOTTO_NORMAL || aTicketType == TicketType.LOTTO_SYSTEM)
		{
			iSystems.put(LottoSystem.NORMAL, new TicketSystem(DefaultTicketConfig.MAX_LOTTO_NORMAL));
			if (aTicketType == TicketType.LOTTO_SYSTEM)
			{
				// SYSTEM_7 plays 7 numbers, and so on
				for (LottoSystem system : LottoSystem.values())
				{
					if (system != LottoSystem.NORMAL)
					{
						// The count is read from the constant's name, so every LottoSystem value
						// besides NORMAL must follow the SYSTEM_n pattern or split and
						// Integer.valueOf will throw.
						iSystems.put(system, new TicketSystem(Integer.valueOf(system.name().split("_")[1])));
					}
				}
			}
		}
		else if (aTicketType == TicketType.EUROJACKPOT_NORMAL || aTicketType == TicketType.EUROJACKPOT_SYSTEM)
		{
			iSystems.put(MultiTipp.NORMAL, new TicketSystem(DefaultTicketConfig.MAX_EUROJACKPOT_NORMAL, DefaultTicketConfig.MAX_EUROJACKPOT_EURO_NORMAL));
			if (aTicketType == TicketType.EUROJACKPOT_SYSTEM)
			{
				// MULTI_6_2 plays 6 numbers and 2 euro numbers
				for (MultiTipp system : MultiTipp.values())
				{
					if (system != MultiTipp.NORMAL)
					{
						String[] parts = system.name().split("_");
						// MULTI_5_3 splits into "MULTI", "5" and "3", giving a system of 5 numbers
						// and 3 euro numbers.
						iSystems.put(system, new TicketSystem(Integer.valueOf(parts[1]), Integer.valueOf(parts[2])));
					}
				}
			}
		}
	}

	@Nullable
	public TicketSystem getSystem(LottoSystem aLottoSystem)
	{
		return iSystems.get(aLottoSystem);
	}

	@Nullable
	public TicketSystem getSystem(MultiTipp aMultiTipp)
	{
		return iSystems.get(aMultiTipp);
	}
}
