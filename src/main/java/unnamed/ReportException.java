/*
 * Final checked exception directly under Exception, with an optional message.
 */
package unnamed;

public final class ReportException extends Exception {
    public ReportException
            (String s) {
        super(s);
    }

    public ReportException
            () {
    }
}
