/*
 * Derives an eight-digit code from two strings. Each string's hashCode is written in decimal, the
 * second's text is placed before the first's, and that joined text's hashCode is reversed and
 * trimmed or zero-padded to eight digits. normalizeCode only picks a mode from the sign and length
 * of the decimal text, and padCode does the reshaping.
 */
package unnamed;

/// Generates codes based on input hash values using different normalization modes
public final class CodeGenerator {
    private static final int MODE_1 = 1;
    private static final int MODE_2 = 2;
    private static final int MODE_3 = 3;
    private static final int MODE_4 = 4;
    private static final int MODE_5 = 5;
    private static final int MODE_6 = 6;

    /// Generates a code by combining the hash codes of two input strings
    /// @param input1 First input string
    /// @param input2 Second input string
    /// @return The generated normalized code as a string
    public String generateCode(String input1, String input2) {
        // Swapping the inputs changes the joined text: hash values 12 and 345 give "34512" here,
        // while swapped inputs would give "12345".
        String hashCode1 = String.valueOf(input1.hashCode());
        String hashCode2 = String.valueOf(input2.hashCode());
        int finalHash = hashCode2.concat(hashCode1).hashCode();
        return normalizeCode(String.valueOf(finalHash));
    }

    /// Normalizes the hash code to a standard length format
    /// @param hashCode The hash code to normalize
    /// @return The normalized code as a string
    private String normalizeCode(String hashCode) {
        int mode;
        // A leading '-' makes the length one more than the digit count, so negative lengths above
        // 9 hold at least nine digits and length 9 exactly eight, matching the non-negative split
        // at 8.
        if (hashCode.charAt(0) == '-') {
            if (hashCode.length() > 9) {
                mode = MODE_1;
            } else if (hashCode.length() == 9) {
                mode = MODE_2;
            } else {
                mode = MODE_3;
            }
        } else {
            if (hashCode.length() > 8) {
                mode = MODE_4;
            } else if (hashCode.length() == 8) {
                mode = MODE_5;
            } else {
                mode = MODE_6;
            }
        }
        return padCode(hashCode, mode);
    }

    /// Reverses the code, keeping its last eight characters or padding it with zeros to eight
    /// @param code The code to pad
    /// @param mode The normalization mode to use
    /// @return The padded code as a string
    private String padCode(String code, int mode) {
        String result = "";
        switch (mode) {
            case MODE_1:
                // Modes 1, 2, 4 and 5 take the last eight characters right to left; "-123456789"
                // gives "98765432", so the sign is never reached.
                for (int i = code.length(); i > code.length() - 8; i--) {
                    result += code.charAt(i - 1);
                }
                break;
            case MODE_2:
                for (int i = code.length(); i > code.length() - 8; i--) {
                    result += code.charAt(i - 1);
                }
                break;
            case MODE_3:
                // Stopping at index 1 skips the '-', so -12345 yields "54321" and then "54321000".
                for (int i = code.length(); i > 1; i--) {
                    result += code.charAt(i - 1);
                }
                while (result.length() < 8) {
                    result += "0";
                }
                break;
            case MODE_4:
                for (int i = code.length(); i > code.length() - 8; i--) {
                    result += code.charAt(i - 1);
                }
                break;
            case MODE_5:
                for (int i = code.length(); i > code.length() - 8; i--) {
                    result += code.charAt(i - 1);
                }
                break;
            case MODE_6:
                // 12345 becomes "54321000"; every mode therefore returns exactly eight decimal
                // digits.
                for (int i = code.length(); i > 0; i--) {
                    result += code.charAt(i - 1);
                }
                while (result.length() < 8) {
                    result += "0";
                }
                break;
        }
        return result;
    }
}
