/*
 * Final checked exception directly under Exception, with an optional message.
 */
package unnamed;

public final class LoadException extends Exception {
    public LoadException(String s) {
        super(s);
    }

    public LoadException() {
    }
}
