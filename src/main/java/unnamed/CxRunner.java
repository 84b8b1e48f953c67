/*
 * Thread whose run calls start() on the static SettingsDialog.generalPanel, not on its stored
 * owner.
 */
package unnamed;

final class CxRunner extends Thread {
	final SettingsDialog owner;
	
	CxRunner(SettingsDialog owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {
		SettingsDialog.generalPanel.start();
	}
}
