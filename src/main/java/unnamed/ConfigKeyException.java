/*
 * Final subtype of ConfigException, holding only an optional message.
 */
package unnamed;

public final class ConfigKeyException extends ConfigException {
    public ConfigKeyException(String s) {
        super(s);
    }

    public ConfigKeyException() {
    }
}
