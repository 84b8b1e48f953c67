/*
 * Logs a warning through the DispecherServer logger, then shuts down all clients, so the warning
 * is recorded first.
 */
package unnamed;

import com.synevio.paragraph.network.server.dispecher.DispecherServer;

/**
 * Thread to be executed on server forced termination.
 * 
 */
public final class ShutdownHookThread extends Thread {
	@Override
	public void run() {
		DispecherServer.getLogger().warn("Forced Termination! Executing shutdown procedure ...");
		DispecherServer.shutdownAllClients();
	}
}
