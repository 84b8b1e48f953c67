/*
 * Receives the progress messages of an update.
 */
package unnamed;

public interface LogSink {
	void log(String message);
}
