/*
 * Relays every change event to the owning SettingsFrame's onTabChanged, ignoring the event; the
 * owner is fixed at construction.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class CxChangeListener implements ChangeListener {
	final SettingsFrame owner;
	
	CxChangeListener(SettingsFrame owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		this.owner.onTabChanged();		
	}
}
