/*
 * An FTP client that reaches its server through an FTP proxy: it connects and logs in to the proxy
 * given by fallbackSettings, sends SITE with the real server's host and port from settings, then
 * logs in again with the server's credentials over the same control connection. Data transfers use
 * passive mode; both data methods send PASV, parse the reply into dataHost and dataPort, and leave
 * opening the data channel to FtpDirectConnector. Each failed step throws a checked exception
 * with a short message, so connect only ever returns true.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

public final class 
	ProxiedFtpClient extends FtpDirectConnector {
	
	public 
		ProxiedFtpClient(ConnectionSettings settings, ConnectionSettings fallbackSettings) {
		super(settings, fallbackSettings);
	}
	
	/**
	 * Logs in to the proxy first, then asks it to open the target server via SITE and logs in there.
	 */
	@Override
	public boolean 
		connect() throws ConfigException {
		// A non-null socket means a control connection exists; connect must not be called again
		// until it is closed.
		if(socket != null)
			throw new ConfigException("FTP is already connected. Disconnect first.");
		try {
			socket = new Socket(fallbackSettings.getHost(), fallbackSettings.getPort().intValue());
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		} catch(IOException ex) {
			ex.printStackTrace();
			throw new ConfigException("Wrong proxy hostname:port!");
		}
		
		/* read welcome string */
		try {
			// Each command is paired with its expected reply code: 220 greeting, 331 after USER
			// asking for a password, 230 after PASS meaning logged in; the same sequence repeats
			// for the target server.
			if(!expectResponse("220"))
				throw new ConfigException("Received an unknown response when connecting to the proxy: ");
		} catch(IOException ioe) {
			ioe.printStackTrace();
			throw new ConfigException("Can't read line");
		}
		
		/* send username */
		try {
			sendCommand("USER " + fallbackSettings.getUsername());
		} catch(IOException e) {
			e.printStackTrace();
			throw new ConfigException("Send Proxy Username error");
		}
		
		try {
			if(!expectResponse("331"))
				throw new ConfigException("Received an unknown response after sending the proxy Username: ");
		} catch(IOException ioe) {
			ioe.printStackTrace();
			throw new ConfigException("Can't read line");
		}
		
		/* send password */
		try {
			sendCommand("PASS " + fallbackSettings.getPassword());
		} catch(IOException e) {
			e.printStackTrace();
			throw new ConfigException("Send Proxy Password error");
		}
		/* check response */
		try {
			// The proxy's own login reply carries no super mask, so it is matched without the
			// "230" that makes expectResponse store one.
			if(!expectResponse("23"))
				throw new ConfigException("Unable to login onto the Proxy with the supplied usarname-password: ");
		} catch(IOException ioe) {
			ioe.printStackTrace();
			throw new ConfigException("Can't read line");
		}
		
		/* send site */
		try {
			// From here the proxy relays the target server's replies, so the next 220 is that
			// server's greeting, not the proxy's.
			sendCommand("SITE " + settings.getHost() + ":" + settings.getPort().intValue());
		} catch(IOException ioe) {
			ioe.printStackTrace();
			throw new ConfigFileException("Send SITE error");
		}
		
		/* read welcome string */
		try {
			if(!expectResponse("220"))
				throw new ConfigException("Received an unknown response when connecting to the FTP Server: ");
		} catch(IOException ioe) {
			ioe.printStackTrace();
			throw new ConfigFileException("Can't read line");
		}
		
		/* send username */
		try {
			sendCommand("USER " + settings.getUsername());
		} catch(IOException ioe) {
			ioe.printStackTrace();
			throw new ConfigKeyException("Send Server Username error");
		}
		/* check response */
		try {
			if(!expectResponse("331"))
				throw new ConfigException("Received an unknown response after sending the Server Username: ");
		} catch(IOException ioe) {
			ioe.printStackTrace();
			throw new ConfigKeyException("Can't read line");
		}
		
		/* send password */
		try {
			sendCommand("PASS " + settings.getPassword());
		} catch(IOException ioe) {
			ioe.printStackTrace();
			throw new ConfigKeyException("Send Server Password error");
		}
		/* check response */
		try {
			if(!expectResponse("230"))
				throw new ConfigException("Unable to login onto the Server with the supplied usarname-password: ");
		} catch(IOException ioe) {
			ioe.printStackTrace();
			throw new ConfigKeyException("Can't read line");
		}
		
		return true;
	}
	
	@Override
	public InputStream 
		openDataStream(String fileName) throws StoreException {
		try {
			sendCommand("PASV ");
		} catch(IOException ioe) {
			ioe.printStackTrace();
			throw new StoreException("Can't send PASV to ftp server");
		}
		
		String pasvResponse = null;
		try {
			pasvResponse = readResponse();
		} catch(IOException ioe) {
			ioe.printStackTrace();
			throw new StoreException("Can't read line");
		}
		// A null reply skips parsing, so dataHost and dataPort keep whatever they held before the
		// superclass call.
		if(pasvResponse != null) {
			System.out.println(pasvResponse);
			if(!pasvResponse.startsWith("227"))
				throw new StoreException(
					"FTP received an unknown response when connecting to the FTP server: ");
			/* h1,h2,h3,h4,p1,p2 inside the parentheses of the PASV reply */
			String pasvInfo = pasvResponse.substring(pasvResponse.indexOf('(') + 1, pasvResponse.indexOf(')'));
			pasvParts = pasvInfo.split(",");
			dataHost = pasvParts[0] + "." + pasvParts[1] + "." + pasvParts[2] + "." + pasvParts[3];
			// Port is the high byte times 256 plus the low byte: parts 19 and 136 give 19 * 256 +
			// 136 = 5000.
			dataPort = (Integer.parseInt(pasvParts[4]) << 8) + Integer.parseInt(pasvParts[5]);
		}
		return super.openDataStream(fileName);
	}
	
	@Override
	public PairSeries 
		openDataConnection() throws LoadException {
		try {
			sendCommand("PASV ");
		} catch(IOException ioe) {
			ioe.printStackTrace();
			throw new LoadException("Can't send PASV to ftp server");
		}
		
		String pasvResponse = null;
		try {
			pasvResponse = readResponse();
		} catch(IOException ioe) {
			ioe.printStackTrace();
			throw new LoadException("Can't read line");
		}
		if(pasvResponse != null) {
			System.out.println(pasvResponse);
			// Same exchange as openDataStream, but failures throw LoadException and the message
			// includes the reply.
			if(!pasvResponse.startsWith("227"))
				throw new LoadException(
					"FTP received an unknown response when connecting to the FTP server: " + pasvResponse);
			String pasvInfo = pasvResponse.substring(pasvResponse.indexOf('(') + 1, pasvResponse.indexOf(')'));
			pasvParts = pasvInfo.split(",");
			dataHost = pasvParts[0] + "." + pasvParts[1] + "." + pasvParts[2] + "." + pasvParts[3];
			dataPort = (Integer.parseInt(pasvParts[4]) << 8) + Integer.parseInt(pasvParts[5]);
		}
		return super.openDataConnection();
	}
}
