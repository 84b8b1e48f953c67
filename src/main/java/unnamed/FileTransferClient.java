/*
 * Operations a file transfer connection offers: connecting, state checks, opening a file's data
 * stream or a data connection, file metadata lookups and an integer mode.
 */
package unnamed;

import java.io.InputStream;
import java.util.Date;

public interface
FileTransferClient {
	public boolean connect();

	public boolean isConnected();

	public boolean isAuthenticated();

	public InputStream openDataStream(String fileName);

	public int getMode();

	public void setMode(int mode);

	public Date getModificationDate(String filePath);

	public long getFileSize(String filePath);

	public PairSeries openDataConnection();
}
