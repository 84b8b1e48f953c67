/*
 * Static byte-array helpers: printing signed values separated by spaces, and joining two arrays.
 */
package unnamed;

import java.io.PrintStream;

public final class ByteArrayUtil {

    /**
     * Prints each byte as a signed decimal followed by a space, with no trailing newline.
     */
    public static void printBytes(byte[] array, PrintStream out) {
        for (int k = 0; k < array.length; k++) {
            out.print(array[k] + " ");
        }
    }

    public static void printBytesToStdout(byte[] array) {
        printBytes(array, System.out);
    }

    /**
     * Returns a new array of length a.length + b.length with b placed after a; lengths 2 and 3
     * give 5, with b[0] at index 2.
     */
    public static byte[] concat(byte[] a, byte[] b) {
        final byte[] temp = new byte[a.length + b.length];
        for (int i = 0; i < a.length; i++) {
            temp[i] = a[i];
        }

        for (int i = a.length; i < (a.length + b.length); i++) {
            temp[i] = b[i - a.length];
        }
        return temp;
    }
}
