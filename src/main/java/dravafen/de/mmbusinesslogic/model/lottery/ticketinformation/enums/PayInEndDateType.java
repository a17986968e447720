package dravafen.de.mmbusinesslogic.model.lottery.ticketinformation.enums;

/**
 * The games with a pay-in end date; DSL is the Deutsche Sportlotterie.
 */
public enum PayInEndDateType
{
	/**
	 * KENO, GLUECKSSPIRALE, DSL and GENAU have a pay-in end but no JackpotType.
	 */
	LOTTO, EUROJACKPOT, KENO, GLUECKSSPIRALE, TOTOAW, TOTOEW, DSL, GENAU
}
