/*
 * Thread whose run calls startServer on the given DispecherServer, so the server starts off the
 * caller's thread.
 */
package unnamed;

import com.synevio.paragraph.network.server.dispecher.DispecherServer;

public final class ServerThread extends Thread {
	final DispecherServer server;
	
	public ServerThread(DispecherServer server) {
		super();
		this.server = server;						
	}	
	
	 @Override
	 public void run() {
		 server.startServer();
	 }
}
