/*
 * Escapes text for HTML output.
 */
package unnamed;

final class TextFormatter {

    public static String format(String text) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only &, <, > and double quotes are replaced, apostrophes pass unchanged, and escaped
            // text is escaped again: &amp; becomes &amp;amp;.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
