/*
 * Fires when an FtpSession's idle timer expires, logs a warning, and ends that session.
 */
package unnamed;

import java.util.TimerTask;

final class IdleTimeoutTask extends TimerTask {

	final FtpSession owner;

	IdleTimeoutTask(FtpSession _owner) {
		this.owner = _owner;
	}

	@Override
	public void run() {
		FtpSession.log.warn("Thred is idle too much ...  Terminated!");
		owner.cleanup();
	}

}
