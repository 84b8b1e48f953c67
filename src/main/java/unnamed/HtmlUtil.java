/*
 * Small helpers for HTML-wrapped text. One removes a single surrounding tag from a string; the
 * others wrap strings in <html> with a strike-through tag when bit 4 of a flag value is set.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

public final class HtmlUtil {

    /**
     * Removes the exact opening tag only at the start and the closing tag only at the end, each
     * independently. stripTag("<b>x</b>", "b") gives "x", while a tag with attributes or in a
     * different case is left in place.
     */
    public static String stripTag(String text, String tag) {
    	String s = text;
        String tagstart = "<" + tag + ">";
        String tagend = "</" + tag + ">";
        if (s.startsWith(tagstart))
            s = s.substring(tagstart.length());
        if (s.endsWith(tagend))
            s = s.substring(0, s.lastIndexOf(tagend));
        return s;
    }

    /**
     * Only bit 4 of val is tested. val 5 turns "x" into "<html><s>x</s></html>", while val 3
     * returns "x" unchanged, because head then still equals plain <html>.
     */
    public static String wrapHtml(String in, int val) {
    	String head = "<html>";
    	String tail = "</html>";
        if ((val & 4) > 0) {
            head = head + "<s>";
            tail = "</s>" + tail;
        }
        if (head.equalsIgnoreCase("<html>"))
            return in;
        return head + in + tail;
    }

    /**
     * Returns a new Vector in the same order: String elements are wrapped with the same flag, and
     * other elements are copied as they are.
     */
    public static Vector wrapHtmlAll(Vector in, int val) {
    	Iterator it = in.iterator();
    	Vector retVal = new Vector();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj instanceof String)
                obj = wrapHtml((String) obj, val);
            retVal.add(obj);
        }
        return retVal;
    }
}
