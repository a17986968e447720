package dravafen.de.mmapplogic.backend;

/**
 * Turns the number printed on a bet order receipt into the ticket number.
 */
public interface BetOrderReceiptDecoder {
    boolean isDataValid(String receiptNrFromPrinter);

    /**
     * Callers check isDataValid first, as the example does.
     */
    String decodeTicketNumber(String receiptNrFromPrinter);
}
