/*
 * Final subtype of ConfigException, holding only an optional message.
 */
package unnamed;

public final class ConfigFileException extends ConfigException {
    public ConfigFileException(String s) {
        super(s);
    }

    public ConfigFileException() {
    }
}
