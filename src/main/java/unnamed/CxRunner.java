/*
 * Thread whose run calls start() on the static SettingsFrame.generalPanel, not on its stored
 * owner.
 */
package unnamed;

final class CxRunner extends Thread {
	final SettingsFrame owner;
	
	CxRunner(SettingsFrame owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {
		SettingsFrame.generalPanel.start();
	}
}
