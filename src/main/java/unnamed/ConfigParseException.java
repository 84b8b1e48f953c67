/*
 * Final subtype of ConfigException, holding only an optional message.
 */
package unnamed;

public final class ConfigParseException extends ConfigException {
    public ConfigParseException(String s) {
        super(s);
    }

    public ConfigParseException() {
    }
}
