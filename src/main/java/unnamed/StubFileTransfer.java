/*
 * A placeholder client whose operations do nothing: connecting and status checks return false, and
 * metadata lookups and stream or connection requests return null or 0. Only the mode value is
 * stored and handed back.
 */
package unnamed;

import java.io.InputStream;
import java.util.Date;

public class StubFileTransfer extends
	FtpConnectionBase {
	private int mode;
	
	public StubFileTransfer(ConnectionSettings settings, ConnectionSettings fallbackSettings) {
		super(settings, fallbackSettings);
	}
	
	public int getMode() {
		return mode;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public boolean connect() {
		return false;
	}
	
	public boolean disconnect() {
		return false;
	}
	
	public boolean reconnect() {
		return false;
	}
	
	public InputStream openDataStream(String fileName) {
		return null;
	}
	
	public Date getModificationDate(String fileName) {
		return null;
	}
	
	public long getFileSize(String filePath) {
		return 0;
	}
	
	public PairSeries openDataConnection() {
		return null;
	}
}
