/*
 * Action listener that asks the DispecherServer given at construction to confirm exit each time it
 * fires; the event is ignored.
 */
package unnamed;

import com.synevio.paragraph.network.server.dispecher.DispecherServer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ConfirmExitListener implements ActionListener {
	final DispecherServer server;

	public ConfirmExitListener(final DispecherServer inServer) {
		server = inServer;
	}

	@Override
	public void actionPerformed(final ActionEvent ev) {
		server.confirmExit();
	}
}
