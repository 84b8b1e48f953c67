/*
 * Checked exception with an optional message; the four Config exception classes extend it.
 */
package unnamed;

public class ConfigException extends Exception {
    public ConfigException(String s) {
        super(s);
    }

    public ConfigException() {
    }
}
