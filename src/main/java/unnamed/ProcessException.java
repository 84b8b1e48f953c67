/*
 * Checked exception with an optional message; ProcessTimeoutException and ProcessAbortException
 * extend it.
 */
package unnamed;

public class ProcessException extends Exception {
    public ProcessException(String s) {
        super(s);
    }

    public ProcessException() {
    }
}
