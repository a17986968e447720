package dravafen.de.mmapplogic.backend.remote;

/**
 * What a remote request loads; an error names it so the caller knows which data is missing.
 */
public enum RepositoryType {
    /**
     * One constant per RemoteDataService method, in the same order.
     */
    JACKPOTS, PAY_IN_END_DATES, GET_PRODUCTS, SET_PRODUCTS
}
