/*
 * Timer task that closes a connector's control socket when the idle timer set in sendCommand
 * fires.
 */
package unnamed;

import java.util.TimerTask;

final class IdleCloseTask extends TimerTask {
    final FtpConnectionBase connector;

    IdleCloseTask(FtpConnectionBase ftpConnectionBase) {
        this.connector = ftpConnectionBase;
    }

    @Override
    public void run() {
        // Any Throwable is swallowed, because an uncaught exception would stop the Timer's thread.
        try {
            if (connector.socket != null && !connector.socket.isClosed()) {
                FtpConnectionBase.LOG.debug("Closing connection from client side");
                connector.socket.close();
            }
        } catch (Throwable e) {
        }

    }
}
