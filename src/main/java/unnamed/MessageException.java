/*
 * ConfigException subtype with only message and no-message constructors.
 */
package unnamed;

public final class MessageException extends ConfigException {
	public MessageException(final String in_msg) {
		super(in_msg);
	}

	public MessageException() {
		super();
	}
}
