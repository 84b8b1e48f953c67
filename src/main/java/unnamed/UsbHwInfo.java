/*
 * Holds two result strings with accessors and, when the class is initialized, loads a native
 * library that provides the native method do_.
 */
package unnamed;

public class UsbHwInfo {

	static {
		// Runs once, before first use; do_ cannot be called unless this load succeeds.
		System.loadLibrary("ParagrafLex");
	}

	private String result = null;
	private String seconds = null;
	
	
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getSeconds() {
		return seconds;
	}

	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}

	@Override
	public String toString() {
		String str;
		str = "USBHWInfo\n";
		str = str + "result :: "+getResult() + "\n";
		str = str + "sec :: "+ getSeconds();

		return str;
	}

	/**
	 * Native call implemented in the loaded library.
	 */
	public native int do_(String secval, String webGuardPath, String sWebGuardAddresType);
}
