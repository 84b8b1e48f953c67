/*
 * Final checked exception directly under Exception, with an optional message.
 */
package unnamed;

public final class SaveException extends Exception {
    public SaveException(String s) {
        super(s);
    }

    public SaveException() {
    }
}
