/*
 * Shared plumbing for an FTP-style client: subclasses own the control socket and its reader and
 * writer, send commands through sendCommand and read replies through the read methods. Each
 * sendCommand replaces the idle timer with one that closes the socket after IDLE_TIMEOUT_MS, and
 * every read method cancels that timer. The socket is therefore closed only when no read follows a
 * command within that time. The passive-mode fields hold the data host and port, which subclasses
 * fill in.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Timer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class FtpConnectionBase implements FileTransferClient {

    /**
     * 1,000,000 ms, about 16.7 minutes, allowed between a command and the next read before
     * IdleCloseTask closes the socket.
     */
    private static final int IDLE_TIMEOUT_MS = 1_000_000;

    protected static final Logger LOG = LogManager.getLogger(FtpConnectionBase.class);

    protected ConnectionSettings settings;
    protected ConnectionSettings fallbackSettings;
    protected Socket socket = null;
    protected BufferedReader reader = null;
    protected BufferedWriter writer = null;
    protected String[] pasvParts;
    protected String dataHost;
    protected int dataPort = 0;
    protected java.util.Timer idleTimer = new Timer();

    public FtpConnectionBase(ConnectionSettings settings) {
        this.settings = settings;
    }

    public FtpConnectionBase(ConnectionSettings fallbackSettings, ConnectionSettings settings) {
        this.fallbackSettings = fallbackSettings;
        this.settings = settings;
    }

    protected void sendCommand(String command) throws IOException {
        // Timer.cancel discards the pending close task, and a cancelled Timer cannot schedule
        // again, so a new instance is created below.
        idleTimer.cancel();
        idleTimer.purge();
        idleTimer = new Timer();
        idleTimer.schedule(new IdleCloseTask(this), IDLE_TIMEOUT_MS);
        if(socket == null) {
            throw new IOException("Client is not connected.");
        } else {
            try {
                // never write the password to the log
                LOG.debug(command.startsWith("PASS ") ? "PASS ****" : command);
                writer.write(command + "\r\n");
                writer.flush();
            } catch (IOException e) {
                // Clearing socket marks the client as not connected, so later commands fail at
                // once and a subclass's connect may be tried again; reader and writer are left as
                // they are.
                socket = null;
                throw e;
            }
        }
    }

    /**
     * Reads lines until end of stream or a blank line. It returns the text that follows prefix
     * plus one separator character, taken from the last matching line, or null if no line matched;
     * for prefix 213 and the line '213 1024' it returns '1024'.
     */
    protected String readResponseWithPrefix(String prefix) throws IOException {
        idleTimer.cancel();
        String returnString = null;
        if (reader != null) {
            LOG.debug("reader :: " + reader);

            String line = reader.readLine();
            while (line != null && !line.trim().isEmpty()) {
                LOG.debug("reader :: " + line);

                if (line.trim().startsWith(prefix)) {
                    returnString = line.trim().substring(prefix.length() + 1);
                }
                line = reader.readLine();
            }
        }

        LOG.debug("Response :: " + returnString);
        return returnString;
    }

    protected String readResponse() throws IOException {
        idleTimer.cancel();
        String returnString = null;
        if (reader != null) {
            LOG.debug("reader :: " + reader);
            returnString = reader.readLine();
        }

        LOG.debug("Response :: " + returnString);
        return returnString;
    }

    protected String readResponseLines(int lines) throws IOException {
        idleTimer.cancel();
        String returnString;
        if(lines >= 2) {
            for(int i = 0; i < lines - 1; ++i) {
                returnString = reader.readLine();
                LOG.debug("Response :: " + returnString);
            }
        }

        returnString = reader.readLine();
        LOG.debug("Response :: " + returnString);
        return returnString;
    }

    /**
     * Reads raw bytes up to, but not including, the first CR (13) or end of stream. The CR is
     * consumed, but a following LF stays in the stream; bytes are decoded with the platform
     * default charset.
     */
    protected String readResultLine(InputStream inputStream) throws IOException {
        idleTimer.cancel();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int ch;
        // read up to the first carriage return
        while (-1 != (ch = inputStream.read())) {
            if (ch != 13) {
                bos.write(ch);
            } else {
                break;
            }
        }
        bos.close();
        String result = new String(bos.toByteArray());
        LOG.debug("!!!!!!!!!!! RESULT - MASALA: " + result);
        LOG.debug("!!!!!!!!!!!! RESULT SIZE: " + String.valueOf(result.length()) + " !!!!!!!!!!!!");
        return result;
    }

    protected boolean resultContains(String searchedString, InputStream inputStream) throws IOException {
        boolean flag = false;
        String result = readResultLine(inputStream);
        // indexOf returns 0 for an empty search string, so that case is always true.
        if(result.indexOf(searchedString) >= 0) {
            flag = true;
            return flag;
        } else {
            return flag;
        }
    }

    /**
     * Copies until read returns 0 or -1; neither stream is closed or flushed here.
     */
    protected void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, n);
        }
    }
}
