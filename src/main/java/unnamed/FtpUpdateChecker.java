/*
 * Decides whether a newer update packet exists on the FTP server. configureProxy builds the shared
 * Connection2 in ftpClient from LicenseConfig settings, either through a proxy or directly. The
 * constructor and hasNewPacket both call it, while getPacketSize reuses whatever connection was
 * built last. Each query connects, asks once and disconnects.
 */
package unnamed;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Checks the FTP server for update packets, directly or through an FTP proxy.
 * 
 */
public class FtpUpdateChecker {

	protected static final Logger logger = LogManager.getLogger(FtpUpdateChecker.class);
	private Connection2 ftpClient = null;

	public FtpUpdateChecker() {
		configureProxy();
	}

	public void configureProxy() {

		ConnectionSettings ftpServerSettings = ConnectionSettings.createServerSettings();
		// resetType(0) is applied before either branch, so proxy and direct connections get the
		// same server settings.
		ftpServerSettings.resetType(0);
		// Create a connection, using this information
		if (LicenseConfig.getInstance().getProperty("FTPProxyUse").equals("yes")) {
			// We will use proxy, check if all required properties are set
			if (LicenseConfig.getInstance().getProperty("FTPProxyHost") != null && LicenseConfig.getInstance().getProperty("FTPProxyPort") != null
					&& LicenseConfig.getInstance().getProperty("FTPProxyUsername") != null
					&& LicenseConfig.getInstance().getProperty("FTPProxyPassword") != null) {

				// A proxy is used only when FTPProxyUse equals yes exactly, all four proxy
				// properties are non-null, and host and port are non-blank; username and password
				// may be blank. Every other case falls through to a direct connection, and an
				// unset FTPProxyUse throws from equals.
				if (!LicenseConfig.getInstance().getProperty("FTPProxyHost").trim().equals("")
						&& !LicenseConfig.getInstance().getProperty("FTPProxyPort").trim().equals("")) {
					// We can use proxy
					ConnectionSettings ftpProxySettings = ConnectionSettings.createProxySettings();
					ftpClient = new Connection2(ftpProxySettings, ftpServerSettings);
					return;
				}
			}
		}

		ftpClient = new Connection2(ftpServerSettings);

	}

	/**
	 * Returns true if the packet following the current one exists on the FTP server.
	 */
	public boolean hasNewPacket() throws ConfigException, DeleteException, ProcessException {
		logger.debug("alarm()--------------");
		boolean check = false;
		
		configureProxy();
		
		LicenseConfig.getInstance().resetInstance();
		String packetNumber = LicenseConfig.getInstance().getProperty("PacketNumber");
		int packetNumberInt = Integer.valueOf(packetNumber);

		// Check if the next packet exists on FTP server
		ftpClient.connect();
		try {
			// Probes the next number: PacketNumber 41 checks 42.pkg, and any size other than 0 counts
			// as present.
			long size = ftpClient.getSize(++packetNumberInt + ".pkg");
			if (size != 0)
				check = true;
		} finally {
			ftpClient.disconnect();
		}

		return check;
	}

	/**
	 * Get the packet size from the FTP server details.
	 */

	public Long getPacketSize() throws ConfigException, LoadException, ProcessException {
		Long size = 0L;
		ftpClient.connect();
		try {
			PairSeries details = ftpClient.getDetails();
			size = details.getMaxValue();
		} finally {
			ftpClient.disconnect();
		}
		return size;
	}

}
