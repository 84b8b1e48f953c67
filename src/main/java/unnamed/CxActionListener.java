/*
 * Forwards each action event to the owning SettingsFrame by calling onUpdate; the event itself is
 * ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CxActionListener implements ActionListener {
	final SettingsFrame owner;
	
	CxActionListener(SettingsFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.owner.onUpdate();
	}
}
