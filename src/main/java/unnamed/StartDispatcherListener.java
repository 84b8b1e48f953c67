/*
 * Action listener that calls startDispatcher on the DispecherServer passed to its constructor each
 * time it fires; the event is ignored.
 */
package unnamed;

import com.synevio.paragraph.network.server.dispecher.DispecherServer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class StartDispatcherListener implements ActionListener {
	final DispecherServer server;

	public StartDispatcherListener(final DispecherServer inServer) {
		server = inServer;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		server.startDispatcher();
	}
}
