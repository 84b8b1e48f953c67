/*
 * Holds host, port, credentials and a type code for one connection, with factories that read the
 * FTP proxy and FTP server values from LicenseConfig. The server factory always marks its settings
 * TYPE_DIRECT, while the proxy factory stores an authentication code in the same type field.
 */
package unnamed;

public final class	
	ConnectionSettings {
	/* connection types */
	public static final int TYPE_DIRECT = 100;
	public static final int AUTH_BASIC  = 101;
	public static final int AUTH_NTLM   = 102;
	
	public static final int MODE_0 = 0;
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	public static final int MODE_4 = 4;
	
	protected String host;
	protected Long port;
	protected String username;
	protected String password;
	protected int type;
	
	public static ConnectionSettings 
		createProxySettings() {
		// Starts as AUTH_BASIC (101) and becomes AUTH_NTLM (102) only when ProxyAuthorizationType
		// equals "NTLM" ignoring case; a missing or other value keeps basic.
		int auth = 101;
		if(!(LicenseConfig.getInstance().getProperty("ProxyAuthorizationType") == null) &&
			LicenseConfig.getInstance().getProperty("ProxyAuthorizationType").equalsIgnoreCase("NTLM"))
			auth = 102;
		
		// A missing or non-numeric FTPProxyPort makes Long.parseLong throw NumberFormatException;
		// the other properties are passed on even when null.
		return new ConnectionSettings(
			LicenseConfig.getInstance().getProperty("FTPProxyHost"),
			Long.parseLong(LicenseConfig.getInstance().getProperty("FTPProxyPort")),
			LicenseConfig.getInstance().getProperty("FTPProxyUsername"),
			LicenseConfig.getInstance().getProperty("FTPProxyPassword"),
			auth);
	}
	
	public static ConnectionSettings 
		createServerSettings() {
		// FTPPort goes through the same Long.parseLong rule, so a missing or non-numeric value
		// throws.
		return new ConnectionSettings(
			LicenseConfig.getInstance().getProperty("FTPServer"),
			Long.parseLong(LicenseConfig.getInstance().getProperty("FTPPort")),
			LicenseConfig.getInstance().getProperty("Username"),
			LicenseConfig.getInstance().getProperty("Password"),
			ConnectionSettings.TYPE_DIRECT);
	}
	
	public 
		ConnectionSettings() {
		// Defaults are empty strings, port 0 and TYPE_DIRECT, so no field starts null.
		host = "";
		port = 0L;
		username = "";
		password = "";
		type = ConnectionSettings.TYPE_DIRECT;
	}
	
	public 
		ConnectionSettings(String host, Long port, String username, String password) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
		type = ConnectionSettings.TYPE_DIRECT;
	}
	
	public 
		ConnectionSettings(String host, Long port, String username, String password, int type) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
		this.type = type;
	}
	
	public int 
		getType() {
		return type;
	}
	
	public void 
		resetType(int type) {
		this.type = MODE_0;
	}
	
	public String 
		getHost() {
		return host;
	}
	
	public void 
		setHost(String host) {
		this.host = host;
	}
	
	public String 
		getPassword() {
		return password;
	}
	
	public void 
		setPassword(String password) {
		this.password = password;
	}
	
	public Long 
		getPort() {
		return port;
	}
	
	public void 
		setPort(Long port) {
		this.port = port;
	}
	
	public String 
		getUsername() {
		return username;
	}
	
	public void 
		setUsername(String username) {
		this.username = username;
	}
}
