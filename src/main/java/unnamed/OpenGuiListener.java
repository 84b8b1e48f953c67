/*
 * Action listener that opens the GUI of the DispecherServer given at construction each time it
 * fires; the event is ignored.
 */
package unnamed;

import com.synevio.paragraph.network.server.dispecher.DispecherServer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OpenGuiListener implements ActionListener {
	final DispecherServer server;

	public OpenGuiListener(final DispecherServer inServer) {
		server = inServer;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		server.openGui();
	}
}
