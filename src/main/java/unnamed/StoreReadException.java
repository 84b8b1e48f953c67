/*
 * Final subtype of StoreException, holding only an optional message.
 */
package unnamed;

public final class StoreReadException extends StoreException {
    public StoreReadException(String s) {
        super(s);
    }

    public StoreReadException() {
    }
}
