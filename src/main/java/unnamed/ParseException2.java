/*
 * Parse error that either carries a plain message or builds one, through its three-argument
 * constructor, from the offending tree node and the token sequences that were expected.
 * specialConstructor selects between the two. When it is false, getMessage returns the stored
 * message; otherwise it formats the tokens found, their position and the expected alternatives,
 * escaping labels through addEscapes.
 */
package unnamed;

public final class ParseException2 extends Exception {
    /**
     * Set to true by the initializer and reset to false by the two message-only constructors.
     */
    protected boolean specialConstructor = true;

    public TreeNode currentToken;

    public int[][] expectedTokenSequences;

    public String[] tokenImage;

    protected String lineSeparator = System.getProperty("line.separator", "\n");

    public ParseException2(
            TreeNode currentTokenVal,
            int[][] expectedTokenSequencesVal,
            String[] tokenImageVal) {
        super("");
        specialConstructor = true;
        currentToken = currentTokenVal;
        expectedTokenSequences = expectedTokenSequencesVal;
        tokenImage = tokenImageVal;
    }

    public ParseException2() {
        specialConstructor = false;
    }

    public ParseException2(String message) {
        super(message);
        specialConstructor = false;
    }

    @Override
    public String getMessage() {
        if (!specialConstructor) {
            return super.getMessage();
        }
        // Each expected sequence becomes one indented line of token images separated by spaces,
        // with '...' added when its last token index is not 0; maxSize records the longest
        // sequence for the walk below.
        StringBuffer expected = new StringBuffer("");
        int maxSize = 0;
        for (int i = 0; i < expectedTokenSequences.length; i++) {
            if (maxSize < expectedTokenSequences[i].length) {
                maxSize = expectedTokenSequences[i].length;
            }
            for (int j = 0; j < expectedTokenSequences[i].length; j++) {
                expected.append(tokenImage[expectedTokenSequences[i][j]] + " ");
            }
            if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
                expected.append("...");
            }
            expected.append(lineSeparator + "    ");
        }
        StringBuffer retval = new StringBuffer("Encountered \"");
        // The found text comes from following parent links from currentToken.parent for at most
        // maxSize nodes; a node of type 0 prints tokenImage[0] and stops the walk. With maxSize 2,
        // two labels are printed, joined by a space.
        TreeNode currentToken2 = this.currentToken.parent;
        for (int i = 0; i < maxSize; i++) {
            if (i != 0) retval.append(" ");
            if (currentToken2.type == 0) {
                retval.append(tokenImage[0]);
                break;
            }
            retval.append(addEscapes(currentToken2.label));
            currentToken2 = currentToken2.parent;
        }
        // Line and column are taken from the start and end fields of currentToken.parent.
        retval.append("\" at line " + this.currentToken.parent.start + ", column " + this.currentToken.parent.end);
        retval.append("." + lineSeparator);
        // One expected sequence gets the singular heading; several get the 'one of' heading.
        if (expectedTokenSequences.length == 1) {
            retval.append("Was expecting:" + lineSeparator + "    ");
        } else {
            retval.append("Was expecting one of:" + lineSeparator + "    ");
        }
        retval.append(expected);
        return retval.toString();
    }

    /**
     * Makes a label printable: NUL characters are dropped, and common control characters, quotes
     * and backslash become backslash escapes. Anything else outside 0x20 to 0x7e becomes a
     * four-digit backslash-u escape.
     */
    protected String addEscapes(String str) {
        StringBuffer retval = new StringBuffer();
        char ch;
        for (int i = 0; i < str.length(); i++) {
            switch (str.charAt(i)) {
                case 0:
                    continue;
                case '\b':
                    retval.append("\\b");
                    continue;
                case '\t':
                    retval.append("\\t");
                    continue;
                case '\n':
                    retval.append("\\n");
                    continue;
                case '\f':
                    retval.append("\\f");
                    continue;
                case '\r':
                    retval.append("\\r");
                    continue;
                case '\"':
                    retval.append("\\\"");
                    continue;
                case '\'':
                    retval.append("\\\'");
                    continue;
                case '\\':
                    retval.append("\\\\");
                    continue;
                default:
                    if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
                        // Left-pads the hex code to four digits: for 0x7f, '0000' + '7f' gives
                        // '00007f', and the last four characters give 007f.
                        String s = "0000" + Integer.toString(ch, 16);
                        retval.append("\\u" + s.substring(s.length() - 4, s.length()));
                    } else {
                        retval.append(ch);
                    }
                    continue;
            }
        }
        return retval.toString();
    }
}
