/*
 * Checked exception with an optional message; the five Store exception classes extend it.
 */
package unnamed;

public class StoreException extends Exception {
    public StoreException(String s) {
        super(s);
    }

    public StoreException() {
    }
}
