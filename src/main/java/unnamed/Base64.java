/*
 * Encodes bytes to standard Base64 text with '=' padding and decodes it back. It uses a 64-entry
 * character table and a 128-entry reverse table, both built once in the static initializer. The
 * String methods convert with the platform default charset and delegate to the array methods.
 */
package unnamed;

public final class Base64 {
    private static char[] ENCODE_TABLE = new char[64];
    private static byte[] DECODE_TABLE = null;

    static {
        int i = 0;
        // Fills the alphabet in the order A-Z, a-z, 0-9, '+', '/', so a character's index is its
        // 6-bit value.
        for (char c = 'A'; c <= 'Z'; ENCODE_TABLE[i++] = c++) ;
        for (char c = 'a'; c <= 'z'; ENCODE_TABLE[i++] = c++) ;
        for (char c = '0'; c <= '9'; ENCODE_TABLE[i++] = c++) ;
        ENCODE_TABLE[i++] = '+';
        ENCODE_TABLE[i] = '/';

        DECODE_TABLE = new byte[128];
        // Every ASCII code starts at -1 and only alphabet characters get their index, so '=' and
        // every other character decode as invalid.
        for (i = 0; i < DECODE_TABLE.length; DECODE_TABLE[i++] = -1) ;
        for (i = 0; i < 64; DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i++) ;
    }

	/* Prevod String -> Base64 */

    public static String encodeString(final String s) {
        return new String(encodeToChars(s.getBytes()));
    }

	/* Konverzija bytova u znakove */

    public static char[] encodeToChars(final byte[] in) {
        return encodeToCharsWithLength(in, in.length);
    }

	/* Konverzija bytova u znakove */

    public static char[] encodeToCharsWithLength(byte[] buf, final int iLen) {
        int inOffset;
        char out[];
        // oLen counts characters without padding, and the array is rounded up to a multiple of 4;
        // for iLen 4, oLen is 6 and out has 8 slots, so slots 6 and 7 get '='.
        int oLen = iLen / 3 * 4 + (iLen % 3 != 0 ? iLen % 3 + 1 : 0);
        inOffset = 0;
        out = new char[(iLen + 2) / 3 * 4];
        // Only the first iLen bytes of buf are read, so iLen may be smaller than buf.length.
        for (int outOffset = 0; inOffset < iLen; ) {
            int i0 = buf[inOffset++] & 0xff;
            // Missing bytes at the end read as 0; they only feed characters that are then replaced
            // by padding.
            int i1 = inOffset >= iLen ? 0 : buf[inOffset++] & 0xff;
            int i2 = inOffset >= iLen ? 0 : buf[inOffset++] & 0xff;
            int o0 = i0 >>> 2;
            int o1 = (i0 & 3) << 4 | i1 >>> 4;
            int o2 = (i1 & 0xf) << 2 | i2 >>> 6;
            int o3 = i2 & 0x3f;
            out[outOffset++] = ENCODE_TABLE[o0];
            out[outOffset++] = ENCODE_TABLE[o1];
            out[outOffset] = outOffset >= oLen ? '=' : ENCODE_TABLE[o2];
            outOffset++;
            out[outOffset] = outOffset >= oLen ? '=' : ENCODE_TABLE[o3];
            outOffset++;
        }

        return out;
    }

	/* Prevod Base64 -> String */

    public static String decodeString(final String in) {
        return new String(decodeToBytes(in));
    }

    public static byte[] decodeToBytes(final String in) {
        return decodeChars(in.toCharArray());
    }

	/* Konverzija iz znakova u bytove */

    public static byte[] decodeChars(final char in[]) {
        int iLen = in.length;
        int iOff = 0;
        // Input must be padded to a multiple of 4 characters; unpadded text is rejected.
        if (iLen % 4 != 0)
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        // Trailing '=' characters are dropped before the output is sized; for 8 characters ending
        // in '==', iLen becomes 6 and oLen is 6*3/4 = 4 bytes.
        while (iLen > 0 && in[iOff + iLen - 1] == '=')
            iLen--;
        int oLen = iLen * 3 / 4;
        byte out[] = new byte[oLen];
        for (int ip = iOff, iEnd = iOff + iLen, op = 0; ip < iEnd; ) {
            char i0 = in[ip++];
            char i1 = in[ip++];
            // Positions past the stripped end read as 'A', value 0, so the last group decodes with
            // zero low bits.
            char i2 = ip >= iEnd ? 'A' : in[ip++];
            char i3 = ip >= iEnd ? 'A' : in[ip++];
            // This check comes before indexing because DECODE_TABLE has only 128 entries.
            if (i0 > '\177' || i1 > '\177' || i2 > '\177' || i3 > '\177')
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            int b0 = DECODE_TABLE[i0];
            int b1 = DECODE_TABLE[i1];
            int b2 = DECODE_TABLE[i2];
            int b3 = DECODE_TABLE[i3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            int o0 = b0 << 2 | b1 >>> 4;
            int o1 = (b1 & 0xf) << 4 | b2 >>> 2;
            int o2 = (b2 & 3) << 6 | b3;
            out[op++] = (byte) o0;
            // Bytes at or beyond oLen come only from padding and are not written.
            if (op < oLen)
                out[op++] = (byte) o1;
            if (op < oLen)
                out[op++] = (byte) o2;
        }

        return out;
    }

    private Base64() {
    }
}
