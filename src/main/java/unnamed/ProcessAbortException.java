/*
 * Final subtype of ProcessException, holding only an optional message.
 */
package unnamed;

public final class ProcessAbortException extends ProcessException {
    public ProcessAbortException(String s) {
        super(s);
    }

    public ProcessAbortException() {
    }
}
