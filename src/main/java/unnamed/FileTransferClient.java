/*
 * Operations a file transfer connection offers: connecting, state checks, opening a file's data
 * stream or a data connection, file metadata lookups and an integer mode.
 */
package unnamed;

import java.io.InputStream;
import java.util.Date;

public interface
FileTransferClient {
	public boolean connect() throws ConfigException;

	public boolean isConnected() throws ProcessException;

	public boolean isAuthenticated() throws ProcessException, ConfigException;

	public InputStream openDataStream(String fileName) throws StoreException;

	public int getMode();

	public void setMode(int mode);

	public Date getModificationDate(String filePath) throws SaveException;

	public long getFileSize(String filePath) throws DeleteException;

	public PairSeries openDataConnection() throws LoadException;
}
