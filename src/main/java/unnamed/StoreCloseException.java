/*
 * Final subtype of StoreException, holding only an optional message.
 */
package unnamed;

public final class StoreCloseException extends StoreException {
    public StoreCloseException(String s) {
        super(s);
    }

    public StoreCloseException() {
    }
}
