package dravafen.de.mmbusinesslogic.model.lottery.validators.interfaces;

/**
 * An object that hands itself to a validator.
 */
public interface MMValidatable
{
	/**
	 * Hands this object to aValidator and returns its verdict.
	 */
	boolean isValid(MMValidator aValidator);
}
