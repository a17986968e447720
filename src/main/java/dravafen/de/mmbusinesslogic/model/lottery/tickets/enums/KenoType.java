package dravafen.de.mmbusinesslogic.model.lottery.tickets.enums;

/**
 * Keno types by the count of numbers played; TYPE_2 must stay first (KENO_&lt;ordinal + 2&gt;_70).
 */
public enum KenoType
{
	/**
	 * Order matters: TYPE_10 has ordinal 8, and 8 + 2 = 10.
	 */
	TYPE_2, TYPE_3, TYPE_4, TYPE_5, TYPE_6, TYPE_7, TYPE_8, TYPE_9, TYPE_10
}
