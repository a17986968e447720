/*
 * Turns a printed bet receipt number into a 16-character ticket number. isDataValid checks the
 * shape of the input, while decodeTicketNumber does no checking of its own. decodeTicketNumber
 * reads the 229 digits after the "X0" prefix and turns them into one long bit string. It then cuts
 * 100 bits out of that string and reads them back as a decimal number with "05" in front. Every
 * intermediate step is echoed to standard output through print. getPowerForRest sets how many
 * bytes come from the digits left over after the 17-digit blocks.
 */
package dravafen.de.mmapplogic.backend;

import java.math.BigInteger;

public class Base10Decoder implements BetOrderReceiptDecoder {
    @Override
    public boolean isDataValid(String receiptNrFromPrinter) {
        // "X0" and then at least the 229 digits that decodeTicketNumber reads.
        if (!receiptNrFromPrinter.matches("X0\\d{229,}")) {
            return false;
        }
        return true;
    }

    @Override
    public String decodeTicketNumber(String receiptNrFromPrinter) {
        print("length: " + receiptNrFromPrinter.length());
        // Digits after index 231 are dropped, so input longer than the 229 digits the regex
        // requires decodes the same. Input shorter than 231 characters makes substring throw.
        String origReceiptNr = receiptNrFromPrinter.substring(2, 231);
        print("length: " + origReceiptNr.length());
        print("payload: " + origReceiptNr);
        String serialNr = "";
        // Each reversed 17-digit block is read as a number and split into 7 bytes of bits
        while (origReceiptNr.length() >= 17) {
            String PartToCheck = origReceiptNr.substring(0, 17);
            String reversed = new StringBuilder(PartToCheck).reverse().toString();
            print(reversed);
            long longFromTicketNr = Long.parseLong(reversed);
            print("long: " + longFromTicketNr);
            String BinString = "";
            // Peels base-256 digits from 256^6 down to 256^0 and writes each quotient with %08d,
            // which zero-pads its binary digits to eight. Example: a block worth 258 gives six
            // all-zero bytes, then 00000001 (quotient 1, remainder 2), then 00000010.
            int i = 6;
            while (i >= 0) {
                long value = longFromTicketNr / ((long) Math.pow(256.0d, i));
                print("long / POWER_" + i + ": " + value);
                String BinaryString = Long.toBinaryString(value);
                String Byte = String.format("%08d", new BigInteger(BinaryString));
                print(Byte);
                longFromTicketNr -= ((long) Math.pow(256.0d, i)) * value;
                BinString = BinString + Byte;
                i--;
            }
            // Reversing the whole string puts the lowest byte first, with its bits lowest first.
            // For example, 258 becomes 0100000010000000 followed by 40 zeros.
            String bin = new StringBuilder(BinString).reverse().toString();
            print("Part: " + bin);
            serialNr = serialNr + bin;
            origReceiptNr = new StringBuilder(origReceiptNr).delete(0, 17).toString();
            print(serialNr);
            print("----------------------------------------------");
        }
        print("----last----");
        print(origReceiptNr);
        // 229 digits always leave 13 blocks of 17 and a rest of 8 digits, so this gets 2 and three
        // bytes are read below.
        int POWER = getPowerForRest(origReceiptNr.length());
        String PartToCheck2 = new StringBuilder(origReceiptNr).reverse().toString();
        print(PartToCheck2);
        long longFromTicketNr2 = Long.parseLong(PartToCheck2);
        String BinString2 = "";
        int i2 = POWER;
        while (i2 >= 0) {
            long value2 = longFromTicketNr2 / ((long) Math.pow(256.0d, i2));
            print("long / POWER_" + i2 + ": " + value2);
            String BinaryString2 = Long.toBinaryString(value2);
            String Byte2 = String.format("%08d", new BigInteger(BinaryString2));
            // Unlike the block loop, each byte is reversed before the whole string is reversed.
            // This part therefore keeps each byte's bits highest first and only flips the byte
            // order.
            String rev = new StringBuilder(Byte2).reverse().toString();
            print(rev);
            longFromTicketNr2 -= ((long) Math.pow(256.0d, i2)) * value2;
            BinString2 = BinString2 + rev;
            i2--;
        }
        String bin2 = new StringBuilder(BinString2).reverse().toString();
        print("Part: " + bin2);
        String serialNrBBCWIN = serialNr + bin2;
        print("final String: " + serialNrBBCWIN);
        // The 100 bits from index 104 are reversed and read as an unsigned binary number. Its
        // decimal form needs at least 14 digits, or substring throws.
        String serialNrDecoded2 = serialNrBBCWIN.substring(104, 204);
        StringBuffer serialNrDecodedReverse = new StringBuffer(serialNrDecoded2).reverse();
        String serialNrDecoded = "05" + new BigInteger(serialNrDecodedReverse.toString(), 2).toString().substring(0, 14);
        print("final bonumber: " + serialNrDecoded);
        print("length: " + origReceiptNr.toCharArray().length);
        return serialNrDecoded;
    }

    private void print(String message) {
        System.out.println(message);
    }

    /**
     * Maps the length of the leftover digits to the highest power of 256 to read, which is the
     * byte count minus one: 8 digits give 2, so three bytes. Any unlisted length gives 0, which
     * reads a single byte.
     */
    private int getPowerForRest(int length) {
        if (length == 15) {
            return 5;
        }
        if (length == 13) {
            return 4;
        }
        if (length == 10) {
            return 3;
        }
        if (length == 8) {
            return 2;
        }
        return length == 5 ? 1 : 0;
    }
}
