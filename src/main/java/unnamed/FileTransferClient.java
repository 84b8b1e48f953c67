/*
 * Operations a file transfer connection offers: connecting, disconnecting and reconnecting,
 * opening a file's data stream or a data connection, file metadata lookups and an integer mode.
 */
package unnamed;

import java.io.InputStream;
import java.util.Date;

public interface
FileTransferClient {
	public boolean connect() throws ConfigException;

	public boolean disconnect() throws ProcessException;

	public boolean reconnect() throws ProcessException, ConfigException;

	public InputStream openDataStream(String fileName) throws StoreException;

	public int getMode();

	public void setMode(int mode);

	public Date getModificationDate(String filePath) throws SaveException;

	public long getFileSize(String filePath) throws DeleteException;

	public PairSeries openDataConnection() throws LoadException;
}
