/*
 * Action listener that calls onCommunication on the ErrorWindow given at construction each time it
 * fires; the event is not inspected.
 */
package unnamed;

import com.synevio.paragraph.network.server.common.ErrorWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ErrorWindowActionListener implements ActionListener {
	final ErrorWindow window;
	
	public ErrorWindowActionListener(ErrorWindow window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.window.onCommunication();
	}
}
