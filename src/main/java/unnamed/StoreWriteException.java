/*
 * Final subtype of StoreException, holding only an optional message.
 */
package unnamed;

public final class StoreWriteException extends StoreException {
    public StoreWriteException(String s) {
        super(s);
    }

    public StoreWriteException() {
    }
}
