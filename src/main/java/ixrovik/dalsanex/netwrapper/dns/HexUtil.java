/*
 * Converts byte arrays to lower-case hex chars and hex strings back to bytes, two digits per byte
 * with the high nibble first.
 */
package ixrovik.dalsanex.netwrapper.dns;

/**
 * Bytes as lower-case hex text and back.
 */
public class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static char[] encodeHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0f];
            out[2 * i + 1] = DIGITS[data[i] & 0x0f];
        }
        return out;
    }

    /**
     * Upper- or lower-case hex of even length.
     */
    public static byte[] decodeHex(String hex) {
        int length = hex.length();
        // An odd length fails at once, so a lone trailing digit is never silently dropped.
        if ((length & 1) != 0) {
            throw new IllegalArgumentException("odd number of hex digits");
        }
        byte[] out = new byte[length / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            // Character.digit gives -1 for a char that is not hex, and the message gives that
            // char's index.
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex digit at " + (2 * i));
            }
            // "Af" gives high 10 and low 15, so 0xAF, stored as byte -81.
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
