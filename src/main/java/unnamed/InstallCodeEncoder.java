/*
 * Turns an installation code and a 24-character customer key into five four-character groups
 * joined by '-'. The code, optionally prefixed by akt, is repeated to 20 characters and added to
 * the key's 20 non-separator characters modulo 36. The results become running sums, written as
 * base-36 digits and regrouped, and look-alike characters are replaced last. Any exception inside
 * the main steps yields INSTALL_ERROR_MESSAGE instead of a code.
 */
package unnamed;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/// Utility class for encoding installation codes
public class InstallCodeEncoder {
    private static final Logger LOGGER = LogManager.getLogger(InstallCodeEncoder.class);

    /// Error message displayed when installation code is invalid
    public static final String INSTALL_ERROR_MESSAGE = "Greška! Unesite pravilno kod instalacije!!!";

    /// Encodes an installation code using the provided parameters
    /// @param stil The installation code
    /// @param kupac The customer key, 24 characters with separators
    /// @param akt Prefix for the installation code, unused when empty or 1
    /// @return The encoded installation code
    public static String encodeInstallCode(String stil, String kupac, String akt) {
        String installNumber = "";
        // Trimming happens before the try, so a null stil or kupac throws NullPointerException to
        // the caller instead of returning the error message.
        stil = stil.trim().toUpperCase();
        kupac = kupac.trim().toUpperCase();

        try {
            if (stil.length() == 0) {
                return INSTALL_ERROR_MESSAGE;
            }

            stil = stil.replace("-", "");
            // A non-numeric akt makes parseInt throw, returning the error message; a number other
            // than 1 is placed in front of the code.
            if (!(akt.trim().equals("") || Integer.parseInt(akt.trim()) == 1)) {
                stil = akt.trim().toUpperCase() + stil.trim().toUpperCase();
            }

            byte[] inputBytes = stil.getBytes();
            byte[] temp = new byte[20];

            // Short codes repeat and long ones are cut to 20 bytes: "AB12" becomes
            // "AB12AB12AB12AB12AB12"; a code of only '-' leaves no bytes, so i % 0 throws and the
            // error message is returned.
            for (int i = 0; i < 20; i++) {
                if (i < inputBytes.length) {
                    temp[i] = inputBytes[i];
                } else {
                    temp[i] = inputBytes[i % inputBytes.length];
                }
            }

            String string = new String(temp);
            String[] codeParts = {
                string.substring(0, 4),
                string.substring(4, 8),
                string.substring(8, 12),
                string.substring(12, 16),
                string.substring(16, 20)
            };
            String newString = codeParts[0] + codeParts[1] + codeParts[2] + codeParts[3] + codeParts[4];

            // Characters at positions 4, 9, 14 and 19 are skipped as separators; a key shorter
            // than 24 characters throws and returns the error message.
            String[] keyParts = {
                kupac.substring(0, 4),
                kupac.substring(5, 9),
                kupac.substring(10, 14),
                kupac.substring(15, 19),
                kupac.substring(20, 24)
            };
            String newKupac = keyParts[0] + keyParts[1] + keyParts[2] + keyParts[3] + keyParts[4];

            byte[] codeBytes = newString.getBytes();
            byte[] keyBytes = newKupac.toString().toUpperCase().getBytes();

            byte[] sums = new byte[21];
            byte[] digits = new byte[20];

            // Bytes are added as ints, so no overflow; sums is filled in reverse, and the extra
            // pass i = 20 wraps to position 0, so sums[0] equals sums[20].
            for (int i = 0; i < 21; i++) {
                if (i < codeBytes.length) {
                    sums[20 - i] = (byte)((codeBytes[i] + keyBytes[i]) % 36);
                } else {
                    sums[20 - i] = (byte)((codeBytes[i % codeBytes.length] + keyBytes[i % codeBytes.length]) % 36);
                }
            }

            // digits[k] is the running sum of sums[0] through sums[k + 1] modulo 36: sums 5, 7, 30
            // give 12, then (12 + 30) % 36 = 6; the pass i = 20 writes nothing.
            for (int i = 0; i < 21; i++) {
                if (i == 0) {
                    digits[i] = (byte)((sums[i] + sums[i + 1]) % 36);
                } else if (i < 20) {
                    digits[i] = (byte)((digits[i - 1] + sums[i + 1]) % 36);
                }
            }

            for (int i = 0; i < 20; i++) {
                // Values 0 to 9 map to '0' to '9' and 10 to 35 to 'A' to 'Z', so 12 gives 'C'.
                if (digits[i] >= 0 && digits[i] <= 9) {
                    digits[i] = (byte)(48 + digits[i]);
                } else if (digits[i] >= 10 && digits[i] <= 35) {
                    digits[i] = (byte)(55 + digits[i]);
                }
            }

            String string2 = new String(digits);
            // Odd-numbered character pairs come first, then the even ones, and every two pairs
            // form one group.
            String parts[] = {
                string2.substring(2, 4),
                string2.substring(6, 8),
                string2.substring(10, 12),
                string2.substring(14, 16),
                string2.substring(18, 20),
                string2.substring(0, 2),
                string2.substring(4, 6),
                string2.substring(8, 10),
                string2.substring(12, 14),
                string2.substring(16, 18)
            };

            installNumber += parts[0] + parts[1] + "-" + parts[2] + parts[3] + "-" + parts[4] + parts[5] + "-" + parts[6] + parts[7] + "-" + parts[8] + parts[9];
        } catch (Exception e) {
            e.printStackTrace();
            return INSTALL_ERROR_MESSAGE;
        }

        // Replacements run in order and no substitute is a character replaced earlier, so the
        // result never contains 0, O, B, 8, I, 1, G, 6, S or 5.
        installNumber = installNumber.replace("0", "9");
        installNumber = installNumber.replace("O", "C");
        installNumber = installNumber.replace("B", "7");
        installNumber = installNumber.replace("8", "7");
        installNumber = installNumber.replace("I", "4");
        installNumber = installNumber.replace("1", "F");
        installNumber = installNumber.replace("G", "2");
        installNumber = installNumber.replace("6", "A");
        installNumber = installNumber.replace("S", "3");
        installNumber = installNumber.replace("5", "3");
        installNumber = installNumber.toUpperCase();
        return installNumber;
    }
}
