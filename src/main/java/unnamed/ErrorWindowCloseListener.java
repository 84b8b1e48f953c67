/*
 * Action listener that calls onOk on the ErrorWindow given at construction whenever it fires,
 * ignoring the event details.
 */
package unnamed;

import com.synevio.paragraph.network.server.common.ErrorWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ErrorWindowCloseListener implements ActionListener {
	final ErrorWindow window;
	
	public ErrorWindowCloseListener(ErrorWindow window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.window.onOk();
	}
}
