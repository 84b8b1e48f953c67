/*
 * ConfigException subtype, likewise offering message and no-message constructors.
 */
package unnamed;

public final class MessageError extends ConfigException {
	public MessageError(final String in_msg) {
		super(in_msg);
	}

	public MessageError() {
		super();
	}
}
