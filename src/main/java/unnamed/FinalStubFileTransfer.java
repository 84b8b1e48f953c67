/*
 * Repeats StubFileTransfer's inert answers through its own overrides, returning false, null or 0;
 * reconnect and the mode accessors are inherited unchanged.
 */
package unnamed;

import java.io.InputStream;
import java.util.Date;

public final class FinalStubFileTransfer extends
	StubFileTransfer {
	
	public 
		FinalStubFileTransfer(ConnectionSettings settings, ConnectionSettings fallbackSettings) {
		super(settings, fallbackSettings);
	}
	
	@Override
	public boolean 
		connect() {
		return false;
	}
	
	@Override
	public boolean 
		disconnect() {
		return false;
	}
	
	@Override
	public InputStream 
		openDataStream(String filePath) {
		return null;
	}
	
	@Override
	public Date 
		getModificationDate(String filePath) {
		return null;
	}
	
	@Override
	public long 
		getFileSize(String filePath) {
		return 0;
	}
	
	@Override
	public PairSeries 
		openDataConnection() {
		return null;
	}
}
