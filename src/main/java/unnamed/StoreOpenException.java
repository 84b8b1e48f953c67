/*
 * Final subtype of StoreException, holding only an optional message.
 */
package unnamed;

public final class StoreOpenException extends StoreException {
    public StoreOpenException(String s) {
        super(s);
    }

    public StoreOpenException() {
    }
}
