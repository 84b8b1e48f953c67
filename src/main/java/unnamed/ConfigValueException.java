/*
 * Final subtype of ConfigException, holding only an optional message.
 */
package unnamed;

public final class ConfigValueException extends ConfigException {
    public ConfigValueException(String s) {
        super(s);
    }

    public ConfigValueException() {
    }
}
