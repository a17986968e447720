/*
 * Checks Base10Decoder against receipt numbers built by a local encoder, so the test controls
 * exactly which bits carry the ticket digits. One test decodes a built number. The other shortens
 * or alters a built number and expects isDataValid to refuse it.
 */
package dravafen.de.mmapplogic.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import org.junit.Test;

public class Base10DecoderTest {
    /**
     * Builds a printed receipt number that carries aTicketDigits (14 digits) in bits 104 to 203,
     * lowest bit first: 13 blocks of 56 bits, each written as its value's 17 decimal digits
     * reversed, then an 8-digit rest.
     */
    private static String receiptNumberFor(String aTicketDigits) {
        BigInteger ticket = new BigInteger(aTicketDigits);
        StringBuilder receipt = new StringBuilder("X0");
        for (int block = 0; block < 13; block++) {
            long value = 0;
            for (int bit = 0; bit < 56; bit++) {
                // Maps this block's bit to a ticket bit: block 1 bit 48 gives position 0 and block
                // 3 bit 35 gives position 99, and every bit outside that range stays zero.
                int position = block * 56 + bit - 104;
                if (position >= 0 && position < 100 && ticket.testBit(position)) {
                    value |= 1L << bit;
                }
            }
            // A 56-bit value stays below 10^17, so 17 zero-padded digits always fit, and reversing
            // them puts the lowest digit first.
            receipt.append(new StringBuilder(String.format("%017d", value)).reverse());
        }
        // The total length is 2 + 13 × 17 + 8 = 231 characters.
        return receipt.append("00000000").toString();
    }

    @Test
    public void receiptNumberIsDecodedIntoTheTicketNumber() {
        Base10Decoder decoder = new Base10Decoder();
        String receipt = receiptNumberFor("12345678901234");
        assertTrue(decoder.isDataValid(receipt));
        assertEquals("0512345678901234", decoder.decodeTicketNumber(receipt));
    }

    @Test
    public void numberWithoutTheX0PrefixOrItsDigitsIsRefused() {
        Base10Decoder decoder = new Base10Decoder();
        String receipt = receiptNumberFor("12345678901234");
        assertFalse(decoder.isDataValid(receipt.substring(1)));
        // Dropping the last character leaves 230 characters; index 100 lies inside the sixth
        // block, where a letter replaces a digit.
        assertFalse(decoder.isDataValid(receipt.substring(0, 230)));
        assertFalse(decoder.isDataValid(receipt.substring(0, 100) + "A" + receipt.substring(101)));
    }
}
