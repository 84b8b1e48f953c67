/*
 * Final checked exception directly under Exception, with an optional message.
 */
package unnamed;

public final class DeleteException extends Exception {
    public DeleteException(String s) {
        super(s);
    }

    public DeleteException() {
    }
}
