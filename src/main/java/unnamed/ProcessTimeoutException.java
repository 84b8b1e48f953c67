/*
 * Final subtype of ProcessException, holding only an optional message.
 */
package unnamed;

public final class ProcessTimeoutException extends ProcessException {
    public ProcessTimeoutException(String s) {
        super(s);
    }

    public ProcessTimeoutException() {
    }
}
