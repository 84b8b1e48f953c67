/*
 * Final subtype of StoreException, holding only an optional message.
 */
package unnamed;

public final class StoreLockException extends StoreException {
    public StoreLockException(String s) {
        super(s);
    }

    public StoreLockException() {
    }
}
