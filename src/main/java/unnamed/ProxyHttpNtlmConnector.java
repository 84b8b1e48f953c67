/*
 * Fetches files, file facts and a numeric file listing from an origin web server through an HTTP
 * proxy reached with a plain socket, answering the proxy's NTLM challenge and sending Basic
 * credentials to the origin. Each request method refuses to start while a socket is open, opens a
 * fresh socket to the proxy host from fallbackSettings, and lets proxyAuthorization send a first
 * request carrying the negotiate message and read the challenge back. The real request then
 * follows on the same socket with the computed response, and the reply is parsed. Request URLs are
 * absolute and built from settings and the normalized _path. In the file methods, non-200 replies
 * are followed through a Location header by a recursive call made after disconnect, which resets
 * the shared socket, reader and writer fields so the next guard passes.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jcifs.smb.NtlmPasswordAuthentication;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProxyHttpNtlmConnector extends FtpConnectionBase {

	/**
	 * Holds the body length of the latest openDataStream download; getMode and setMode read and
	 * write this same field, so a download replaces any value set earlier.
	 */
	private int bytesRead;

	@Override
	public int getMode() {
		return bytesRead;
	}

	/**
	 * The next successful openDataStream resets this to zero and recounts.
	 */
	@Override
	public void setMode(int value) {
		bytesRead = value;
	}

	/**
	 * Fixed negotiate message that sendNtlmType1Request Base64-encodes into the first
	 * Proxy-Authorization header; nothing in the class modifies it.
	 */
	private byte negotiateMessage[] = { 0x4e, 0x54, 0x4c, 0x4d, 0x53, 0x53, 0x50, 0x00, 0x01, 0x00, 0x00, 0x00, 0x03,
			(byte) 0xb2, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x20, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x20, 0x00,
			0x00, 0x00, 0x00 };

	/**
	 * Header template for the Type 3 message; buildType3Message writes lengths and offsets into it
	 * in place on each call, so after a call it holds the values for the last user name processed.
	 */
	private byte authMessageTemplate[] = { 0x4e, 0x54, 0x4c, 0x4d, 0x53, 0x53, 0x50, 0x00, 0x03, 0x00, 0x00, 0x00,
			0x18, 0x00, 0x18, 0x00, 0x00, 0x00, 0x00, 0x00, 0x18, 0x00, 0x18, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x40, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x40, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, (byte) 0x82, 0x00, 0x00 };

	/**
	 * Credentials are masked with **** in the debug lines rather than written out.
	 */
	protected static final Logger logger = LogManager.getLogger(ProxyHttpNtlmConnector.class);

	/**
	 * Inserted after the host and port in every request URL; setPath and the path constructor
	 * strip one leading slash and add a trailing one, so file names can be appended directly.
	 */
	private String _path = "";

	/**
	 * Get current working path, after connection to network resourse.
	 * 
	 * @return String - current working path
	 */
	public String getPath() {
		return _path;
	}

	/**
	 * Set working path if network resourse.
	 * 
	 * @param value String value for working path sa path.
	 */
	public void setPath(String value) {
		// Null and blank values are stored untouched; otherwise one leading slash is dropped and a
		// trailing one added, e.g. "/files/data" becomes "files/data/".
		if (value != null && value.trim().length() != 0) {
			if (value.charAt(0) == '/') {
				value = value.replaceFirst("/", "");
			}
			// The length check covers "/", which is empty after the first step and is stored as
			// "".
			if (value.length() != 0 && value.charAt(value.length() - 1) != '/') {
				value = value + "/";
			}
		}
		this._path = value;
	}

	/**
	 * Runs the NTLM handshake on the already open socket and returns the finished
	 * Proxy-Authorization header line, or null when no proxy user name is set or any step fails.
	 * header1 is the request line and header2 the Basic authorization line, resent with the
	 * negotiate message so the proxy answers with its challenge. The result is the Type 3 header
	 * with names, then the pre-NTLM and NTLM responses computed by jcifs from the proxy password
	 * and challenge, all Base64-encoded.
	 */
	private String proxyAuthorization(String header1, String header2) {

		// Without a proxy user name no handshake is attempted and callers send their request
		// without the header.
		if (fallbackSettings.getUsername() == null || fallbackSettings.getUsername().isEmpty()) {
			return null;
		}

		String proxyAuthorization = "Proxy-Authorization: NTLM ";

		try {
			// Order matters on one socket: send the negotiate request, read the challenge from its
			// reply, then build the response from it.
			sendNtlmType1Request(header1, header2);
			byte challengeMessage[] = null;
			challengeMessage = extractChallengeMessage();

			// A missing, non-NTLM or too short challenge gives null, and the caller then sends its
			// request without proxy credentials.
			if (challengeMessage == null) {
				return null;
			}

			byte[] message = buildType3Message();
			// The pre-NTLM response is appended first and the NTLM response second, in the order
			// of the offsets buildType3Message writes at indices 16 and 24, which lie 0x18 bytes
			// apart.
			message = ByteArrayUtil.concat(message, NtlmPasswordAuthentication.getPreNTLMResponse(fallbackSettings.getPassword(),
					challengeMessage));
			message = ByteArrayUtil.concat(message, NtlmPasswordAuthentication.getNTLMResponse(fallbackSettings.getPassword(),
					challengeMessage));
			proxyAuthorization += new String(Base64.encodeToChars(message));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}

		logger.debug("Request proxy authorization :: Proxy-Authorization: NTLM ****");
		return proxyAuthorization;
	}

	/**
	 * Send the request headers together with the NTLM negotiate ('Type 1')
	 * message to the proxy.
	 */

	private void sendNtlmType1Request(String header1, String header2) throws IOException {
		// Sends a complete header block; the proxy's reply is read afterwards by
		// extractChallengeMessage through the same reader, so the two calls must come in that
		// order on one socket.
		logger.debug(" ----- PROXY CHALANGE ----- ");
		sendCommand(header1);
		// The Host header names the origin from settings, not the proxy.
		sendCommand("Host: " + settings.getHost() + ":" + settings.getPort());
		sendCommand(header2);
		sendCommand("Proxy-Authorization: NTLM " + new String(Base64.encodeToChars(negotiateMessage)));
		// The empty line ends the headers of this first request.
		sendCommand("");
	}

	/**
	 * Read the NTLM challenge from the proxy's 'Proxy-Authenticate' header.
	 * 
	 * @return byte[] - challenge data, or null if the header is missing or not NTLM
	 */
	private byte[] extractChallengeMessage() throws IOException {
		logger.debug(" ----- PROXY CHALANGE RESPONSE ----- ");
		// The header value is expected to start with NTLM, followed by the Base64 challenge
		// message.
		String line = readResponseWithPrefix("Proxy-Authenticate");

		byte response[];
		int messageLength;
		logger.debug("decoded chalange :: " + line);

		if (line == null || !line.trim().startsWith("NTLM")) {
			return null;
		}

		// substring(4) drops the NTLM scheme name before Base64 decoding.
		response = Base64.decodeToBytes(line.trim().substring(4).trim());

		if (response == null || response.length < 18) {
			return null;
		}

		// Bytes 16 and 17 are read as a little-endian 16-bit length, e.g. 0x28 and 0x00 give 40.
		messageLength = (response[16] & 0xff) + (response[17] & 0xff) * 256;
		logger.debug("message length :: " + messageLength);

		// Rejects lengths under 32 and any length whose copy would run past the decoded array; the
		// copy takes messageLength - 32 bytes starting at offset 24, ending at offset
		// messageLength - 8.
		if (messageLength < 8 * 4 || messageLength - 8 * 4 + 3 * 8 > response.length) {
			return null;
		}

		// With messageLength 40 the result holds the 8 bytes at offsets 24 to 31, and the check
		// required at least 32 decoded bytes.
		byte byteChallenge[] = new byte[messageLength - 8 * 4];

		int j = 0;
		for (int i = 0; i < byteChallenge.length; i++) {
			byteChallenge[j++] = response[i + 3 * 8];
		}
		return byteChallenge;
	}

	/**
	 * Build the NTLM 'Type 3' message header followed by the domain and user
	 * name.
	 * 
	 * @return byte[] - 'Type 3' ntlm message, or null if UTF-16LE is not
	 *         supported
	 */

	private byte[] buildType3Message() {
		try {
			byte domainNameBytes[];
			int userNameLength;
			int domainNameOffset = 0;

			String[] result = fallbackSettings.getUsername().split("\\\\");

			if (result.length < 2) {
				System.out.println("No Domain name detected >>" + fallbackSettings.getUsername());
				// With no domain the whole name is sent as the user, and the domain length written
				// to the header is 0, so the user field starts right at offset 0x40.
				domainNameBytes = fallbackSettings.getUsername().getBytes("UTF-16LE");
				userNameLength = domainNameBytes.length;
				domainNameOffset = 0;
			} else {
				System.out.println("Domain name detected >>" + result[0] + " " + result[1]);
				// Domain bytes come first and the user bytes right after them, both UTF-16LE, so
				// the user field starts the domain length past offset 0x40.
				domainNameBytes = result[0].getBytes("UTF-16LE");
				domainNameBytes = ByteArrayUtil.concat(domainNameBytes, result[1].getBytes("UTF-16LE"));
				userNameLength = result[1].getBytes("UTF-16LE").length;
				domainNameOffset = result[0].getBytes("UTF-16LE").length;
			}

			// 36 - Change username length
			authMessageTemplate[36] = (byte) userNameLength;
			authMessageTemplate[38] = authMessageTemplate[36];

			// 28 - Change length of domain name
			authMessageTemplate[28] = (byte) domainNameOffset;
			authMessageTemplate[30] = authMessageTemplate[28];

			// 40 - Change offset for username
			authMessageTemplate[40] = (byte) (authMessageTemplate[28] + 0x40);

			// 48 - Change work station offset
			authMessageTemplate[48] = (byte) (authMessageTemplate[40] + authMessageTemplate[36]);

			// 16 - Change data offset
			authMessageTemplate[16] = (byte) (authMessageTemplate[48] + authMessageTemplate[44]);

			// 24 and 56 - offsets after each 24 byte response
			authMessageTemplate[24] = (byte) (authMessageTemplate[16] + 0x18);
			authMessageTemplate[56] = (byte) (authMessageTemplate[24] + 0x18);

			return ByteArrayUtil.concat(authMessageTemplate, domainNameBytes);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Construct {@link ProxyHttpNtlmConnector} object.
	 * 
	 * @param ftpServerInfo {@link ConnectionSettings} connection settings.
	 * @param workStation   {@link ConnectionSettings} connection settings.
	 * @see ConnectionSettings
	 */
	public ProxyHttpNtlmConnector(ConnectionSettings ftpServerInfo, ConnectionSettings workStation) {
		// Leaves _path at its empty default.
		super(ftpServerInfo, workStation);
	}

	/**
	 * Construct {@link ProxyHttpNtlmConnector} object with a working path.
	 * 
	 * @param ftpServerInfo {@link ConnectionSettings} connection settings.
	 * @param workStation   {@link ConnectionSettings} connection settings.
	 * @param path          String working path on the network resource.
	 * @see ConnectionSettings
	 */
	public ProxyHttpNtlmConnector(ConnectionSettings ftpServerInfo, ConnectionSettings workStation, String path) {
		// Same normalization as setPath, so both ways of setting the path store the same value.
		super(ftpServerInfo, workStation);
		if (path != null && path.trim().length() != 0) {
			if (path.charAt(0) == '/') {
				path = path.replaceFirst("/", "");
			}
			if (path.length() != 0 && path.charAt(path.length() - 1) != '/') {
				path = path + "/";
			}
		}
		this._path = path;
	}

	/**
	 * Open HTTP connection to network resourse.
	 * 
	 * @exception ConfigException     if cant connect
	 * @exception ConfigKeyException  on an HTTP error status
	 * @exception MessageException    if proxy authorization fails
	 * @return boolean if connection is confirmed
	 */
	@Override
	public boolean connect() throws ConfigException {
		logger.debug("NetConnectorProxyHTTP_NTLM :: CONNECT funkcija ! ");
		// Every operation opens its own socket, so one left open by an earlier call must be
		// released with disconnect first.
		if (socket != null) {
			throw new ConfigException("Client is already connected. Disconnect first.");
		}

		try {
			// Connect to the proxy server.
			socket = new Socket(fallbackSettings.getHost(), fallbackSettings.getPort().intValue());
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

		} catch (IOException e1) {
			e1.printStackTrace();
			throw new ConfigException("Create Socket Exception");
		}

		// Absolute-form request URI as a proxy expects, built from the origin host, port and
		// _path; HEAD is used because only the status line is examined.
		String str = "HEAD http://" + settings.host + ":" + settings.port + "/" + _path + " HTTP/1.0";
		// Basic credentials are for the origin server from settings, separate from the NTLM proxy
		// credentials in fallbackSettings.
		String auth = "Authorization: Basic "
				+ Base64.encodeString(settings.getUsername() + ":" + settings.getPassword());

		boolean status = false;

		/*
		 * Send the request with the authorization headers to the remote host.
		 */
		try {
			String proxyAuthorization =null;
			try {
				// The handshake sends its own request with these lines and reads the challenge on
				// this socket; the final request below follows on the same connection, since NTLM
				// authenticates one connection.
				proxyAuthorization = proxyAuthorization(str, auth);
			} catch (Exception e) {
				e.printStackTrace();
			}
			logger.debug("Request :: "+str);
			sendCommand(str);
			logger.debug("Request :: "+"Host: " + settings.getHost() + ":" + settings.getPort());
			sendCommand("Host: " + settings.getHost() + ":" + settings.getPort());
			// If the handshake gave null the request still goes out, without proxy credentials,
			// and the proxy's answer shows up in the status parsed below.
			if(proxyAuthorization!=null && !proxyAuthorization.isEmpty()) {
				sendCommand(proxyAuthorization);
			}
			logger.debug("Request Basic origin authorization :: Authorization: Basic ****");
			sendCommand(auth);
			sendCommand("");
		} catch (IOException e2) {
			e2.printStackTrace();
			throw new ConfigException("Send User Name error");

		}
		String result;

		try {
			// Only the first reply line is needed; parseStatus maps it to a status.
			result = readResponseLines(1);
		} catch (IOException e) {
			logger.debug("IOException prilikom citanja responsa sa servera !!!");
			e.printStackTrace();
			throw new ConfigException("Can't read line !");
		}

		HttpStatus httpStatus = parseStatus(result);

		// Any status other than 200 closes the socket before the mapped errors are thrown;
		// statuses without a branch below, such as 302 or 404, fall through and return false.
		if (httpStatus != HttpStatus.OK_200) {
			try { disconnect(); } catch (ProcessException pe) { pe.printStackTrace(); }
		}

		if (httpStatus == HttpStatus.OK_200) {
			logger.debug("----------------------------------------------------");
			logger.debug("------------------- 200 OK -------------------------");
			logger.debug("----------------------------------------------------");
			status = true;
		} else if (httpStatus == HttpStatus.MOVED_PERMANENTLY_301) {
			throw new ConfigKeyException("ERROR HTTP 301 !\nZahtevani resursi su trajno preme\u0161teni! ");
		} else if (httpStatus == HttpStatus.BAD_REQUEST_400) {
			throw new ConfigKeyException("ERROR HTTP 400 !\nBad Request!");
		} else if (httpStatus == HttpStatus.UNAUTHORIZED_401) {
			throw new ConfigKeyException("Va\u0161a licenca vi\u0161e nije va\u017eeca. "
					+ "\nMolimo vas obratite se na\u0161oj slu\u017ebi za produ\u017eenje licence!");
		} else if (httpStatus == HttpStatus.FORBIDDEN_403) {
			throw new MessageException(
					"Proxy autorizacija nije validna!" + "\nProverite unete podatke za autorizaciju!");
		} else if (httpStatus == HttpStatus.BAD_PROXY_AUTHENTICATION_407) {
			throw new MessageException(
					"Nije uspela proxy autorizacija!" + "\nProverite unete podatke za autorizaciju!");
		} else if (httpStatus == HttpStatus.BAD_GATEWAY_502) {
			throw new ConfigKeyException("ERROR HTTP 502 !\nBad Gateway!");
		} else if (httpStatus == HttpStatus.HTTP_VERSION_NOT_SUPPORTED_505) {
			throw new ConfigKeyException("ERROR HTTP 505 !\nHTTP verzija nije podr\u017eana!");
		}
		// Closes the socket after a 200 too, so connect only probes the server and leaves no
		// connection open; a second disconnect after a failure finds null fields and returns true.
		try {
			if (!disconnect())
				;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Disconnect network resourse and remote server.
	 * 
	 * @exception ProcessException if closing the connection fails
	 * @return boolean true once the connection is closed
	 */
	@Override
	public boolean disconnect() throws ProcessException {

		logger.debug("NetConnectorProxyHTTP_NTLM :: DISCONNECT funkcija ! ");
		// Flushes and closes the writer, then the reader, then the socket, each only if present,
		// so repeated calls are allowed; resetting all three to null is what lets the next
		// operation pass its already-connected check.
		try {
			if (writer != null) {
				writer.flush();
				writer.close();
			}
			if (reader != null) {
				reader.close();
			}
			if (socket != null) {
				socket.close();
			}
			socket = null;
			reader = null;
			writer = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ProcessException("Disconnect exception!");
		}
	}

	/**
	 * Refresh current connection to network resourse.
	 * 
	 * @return boolean
	 */
	@Override
	public boolean reconnect() throws ProcessException, ConfigException {
		logger.debug("NetConnectorProxyHTTP_NTLM :: REFRESH funkcija ! ");
		disconnect();
		connect();
		// connect opens and closes its own socket, so this returns true whenever connect does not
		// throw, even when it returned false.
		return true;
	}

	/**
	 * Open data stream to network resourse as GET method.
	 * 
	 * @return InputStream
	 */
	@Override
	public InputStream openDataStream(String source) throws StoreException {

		// Downloads the whole body over a fresh proxy connection and returns it from memory; the
		// finally block closes the socket before the caller reads, which is why the body is
		// buffered in baos first.
		InputStream in = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		logger.debug("NetConnectorProxyHTTP_NTLM :: DOWNLOAD funkcija ! ");

		if (socket != null) {
			throw new StoreException("Client is already connected. Disconnect first.");
		}

		try {
			socket = new Socket(fallbackSettings.getHost(), fallbackSettings.getPort().intValue());
			in = socket.getInputStream();
			// The raw stream in and the reader wrap the same socket input; the handshake reads
			// through the reader while the status and body are read directly from in.
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

		} catch (IOException e1) {
			e1.printStackTrace();
			throw new StoreException("Create Socket Exception");
		}

		try {

			String str;

			// Absolute URLs, such as a Location value from a redirect, are used as given; other
			// names are resolved under the origin host and _path.
			if (source.startsWith("http://")) {
				str = "GET " + source + " HTTP/1.0";
			} else {
				str = "GET http://" + settings.host + ":" + settings.port + "/" + _path + source + " HTTP/1.0";
			}

			String auth = "Authorization: Basic "
					+ Base64.encodeString(settings.getUsername() + ":" + settings.getPassword());

			String proxyAuthorization =null;
			try {
				proxyAuthorization = proxyAuthorization(str, auth);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sendCommand(str);
			sendCommand("Host: " + settings.getHost() + ":" + settings.getPort());
			if(proxyAuthorization!=null && !proxyAuthorization.isEmpty()) {
				sendCommand(proxyAuthorization);
			}
			sendCommand(auth);
			sendCommand("");

			// resultContains looks for 200 OK on the raw stream; any other reply goes to the
			// redirect search below.
			if (resultContains("200 OK", in)) {

				String line;
				try {

					// Header lines are skipped until an empty line or one of length 1 marks their
					// end.
					while ((line = readResultLine(in)).length() != 0) {
						if (line.length() == 1) {
							break;
						}
					}

					// After a one-character terminator line, one more byte is read and dropped
					// before the body copy starts.
					if (line.length() == 1) {
						in.read();

					}

					byte[] byteBuffer = new byte[8192];

					int numBytes = 0;
					// bytesRead restarts at zero and ends as the body length, e.g. a 20000-byte
					// body arrives in reads of up to 8192 bytes and leaves 20000.
					bytesRead = 0;
					while (-1 != (numBytes = in.read(byteBuffer))) {
						baos.write(byteBuffer, 0, numBytes);
						bytesRead += numBytes;
					}
					baos.close();
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
					throw new StoreException("Reading HEAD error!!!");
				}
				try {
					in = new ByteArrayInputStream(baos.toByteArray());
					return in;
				} catch (Exception e) {
					e.printStackTrace();
					throw new StoreException("Ilegal socket action...");
				}

			} else {
				logger.debug("Received an unknown response when connecting to the HTTP server: ");

				String line;
				try {

					// Scans the remaining lines for a Location header; if none appears, the method
					// returns null.
					while ((line = readResponse()) != null) {

						if (line.trim().startsWith("Location")) {
							String location = line.trim().substring("Location: ".length()).trim();
							// Release this connection before following the redirect.
							try { disconnect(); } catch (ProcessException pe) { pe.printStackTrace(); }
							// The disconnect above is required because the recursive call would
							// otherwise hit the already-connected check; this method's finally
							// then disconnects again, which just returns true on the reset fields.
							return openDataStream(location);
						}

					}

				} catch (IOException e) {
					e.printStackTrace();
					throw new StoreException("Reading HEAD error!!!");
				}

			}

			// Reached when a non-200 reply carries no Location header.
			return null;

		} catch (IOException e2) {
			e2.printStackTrace();
			throw new StoreException("Send request error");
		} finally {
			// Runs on every exit, including after the body is buffered and after a redirect.
			try {
				disconnect();
			} catch (ProcessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Get last modification date of file on network resourse.
	 * 
	 * @param filename String name of file
	 * @return Date
	 */
	@Override
	public Date getModificationDate(String filename) throws SaveException {
		// Returns the parsed Last-Modified header of a HEAD reply, or null when a 200 reply lacks
		// that header or a non-200 reply has no Location.
		Date modified = null;
		logger.debug("NetConnectorProxyHTTP_NTLM :: GetDate funkcija ! ");

		if (socket != null) {
			throw new SaveException("Client is already connected. Disconnect first.");
		}

		try {
			socket = new Socket(fallbackSettings.getHost(), fallbackSettings.getPort().intValue());

			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

		} catch (IOException e1) {
			e1.printStackTrace();
			throw new SaveException("Create Socket Exception");
		}

		try {

			String str;

			if (filename.startsWith("http://")) {
				str = "HEAD " + filename + " HTTP/1.0";
			} else {
				str = "HEAD http://" + settings.host + ":" + settings.port + "/" + _path + filename + " HTTP/1.0";
			}

			String auth = "Authorization: Basic "
					+ Base64.encodeString(settings.getUsername() + ":" + settings.getPassword());

			String proxyAuthorization =null;
			try {
				proxyAuthorization = proxyAuthorization(str, auth);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sendCommand(str);
			sendCommand("Host: " + settings.getHost() + ":" + settings.getPort());
			if(proxyAuthorization!=null && !proxyAuthorization.isEmpty()) {
				sendCommand(proxyAuthorization);
			}
			sendCommand(auth);
			sendCommand("");

			try {
				// checkResponse consumes the status line, so the loop below starts at the first
				// header.
				if (checkResponse("200 OK", 1)) {
					String line;
					try {

						while ((line = readResponse()) != null) {
							int index;
							// The match is a substring search on the trimmed line, and the date
							// text is everything after the header name.
							if ((index = line.trim().indexOf("Last-Modified: ")) != -1) {
								// HTTP date form with English day and month names; an unparsable
								// value raises SaveException.
								SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z",
										Locale.ENGLISH);

								modified = dateFormat
										.parse(line.trim().substring(index + "Last-Modified: ".length()));
								break;
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
						throw new SaveException("Reading HEAD error!!!");
					} catch (ParseException e) {
						e.printStackTrace();
						throw new SaveException("Cannot parse file date!");
					}

				} else {
					logger.debug("Received an unknown response when connecting to the HTTP server: ");

					String line;
					try {

						// Same redirect handling as openDataStream: disconnect, then recurse on
						// the Location value.
						while ((line = readResponse()) != null) {

							if (line.trim().startsWith("Location")) {
								String location = line.trim().substring("Location: ".length()).trim();
								// Release this connection before following the redirect.
								try { disconnect(); } catch (ProcessException pe) { pe.printStackTrace(); }
								return getModificationDate(location);
							}

						}

					} catch (IOException e) {
						e.printStackTrace();
						throw new SaveException("Reading HEAD error!!!");
					}
				}

			} catch (IOException e3) {
				e3.printStackTrace();
				throw new SaveException("Can't read line");
			}

		} catch (IOException e2) {
			e2.printStackTrace();
			throw new SaveException("Send request error");
		} finally {
			try {
				disconnect();
			} catch (ProcessException e) {
				e.printStackTrace();
			}
		}
		return modified;
	}

	/**
	 * Get file size on network resourse.
	 * 
	 * @param filename String name of file
	 * @return long
	 */
	@Override
	public long getFileSize(String filename) throws DeleteException {
		// Returns the Content-Length of a HEAD reply, 0 when that header is missing or a non-200
		// reply has no Location, and follows redirects like getModificationDate.
		String line = "";
		long result = 0;
		logger.debug("NetConnectorProxyHTTP_NTLM :: GetSize funkcija ! ");

		if (socket != null) {
			throw new DeleteException("Client is already connected. Disconnect first.");

		}

		try {

			socket = new Socket(fallbackSettings.getHost(), fallbackSettings.getPort().intValue());
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

		} catch (IOException e1) {
			e1.printStackTrace();
			throw new DeleteException("Create Socket Exception");
		}

		try {

			String str;

			if (filename.startsWith("http://")) {
				str = "HEAD " + filename + " HTTP/1.0";
			} else {
				str = "HEAD http://" + settings.host + ":" + settings.port + "/" + _path + filename + " HTTP/1.0";
			}

			String auth = "Authorization: Basic "
					+ Base64.encodeString(settings.getUsername() + ":" + settings.getPassword());

			String proxyAuthorization =null;
			try {
				proxyAuthorization = proxyAuthorization(str, auth);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sendCommand(str);
			sendCommand("Host: " + settings.getHost() + ":" + settings.getPort());
			if(proxyAuthorization!=null && !proxyAuthorization.isEmpty()) {
				sendCommand(proxyAuthorization);
			}
			sendCommand(auth);
			sendCommand("");

			try {
				if (checkResponse("200 OK", 1)) {

					try {

						while ((line = readResponse()) != null) {
							int index;
							if ((index = line.trim().indexOf("Content-Length: ")) != -1) {

								// A non-numeric value makes Long.parseLong throw
								// NumberFormatException, which is not caught in this method.
								result = Long.parseLong(line.trim()
										.substring(index + "Content-Length: ".length()));

								break;

							}
						}

					} catch (IOException e) {
						e.printStackTrace();
						throw new DeleteException("Reading HEAD error!!!");
					}

				} else {
					logger.debug("Received an unknown response when connecting to the HTTP server: ");

					try {

						while ((line = readResponse()) != null) {

							if (line.trim().startsWith("Location")) {
								String location = line.trim().substring("Location: ".length()).trim();
								// Release this connection before following the redirect.
								try { disconnect(); } catch (ProcessException pe) { pe.printStackTrace(); }
								return getFileSize(location);

							}

						}

					} catch (IOException e) {
						e.printStackTrace();
						throw new DeleteException("Reading HEAD error!!!");
					}
				}

			} catch (IOException e3) {
				e3.printStackTrace();
				throw new DeleteException("Can't read line");
			}

		} catch (IOException e2) {
			e2.printStackTrace();
			throw new DeleteException("Send request error");
		} finally {
			try {
				disconnect();
			} catch (ProcessException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Read the listing of numeric file names and their sizes from the network
	 * resourse.
	 * 
	 * @return PairSeries, or null if no entry was found
	 */
	@Override
	public PairSeries openDataConnection() throws LoadException {
		// Fetches the page at _path and collects lines of the form digits, dot, extension, tab,
		// size into pairs of number and size; pairSeries stays null until the first pair, so an
		// empty result is null.
		PairSeries pairSeries = null;
		logger.debug("NetConnectorProxyHTTP_NTLM :: GetFilesAndSizes funkcija ! ");
		if (socket != null) {
			throw new LoadException("Client is already connected. Disconnect first.");

		}

		try {
			socket = new Socket(fallbackSettings.getHost(), fallbackSettings.getPort().intValue());
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

		} catch (IOException e1) {
			e1.printStackTrace();
			throw new LoadException("Create Socket Exception");
		}

		try {
			String str = "GET http://" + settings.host + ":" + settings.port + "/" + _path + " HTTP/1.0";

			String auth = "Authorization: Basic "
					+ Base64.encodeString(settings.getUsername() + ":" + settings.getPassword());

			String proxyAuthorization =null;
			try {
				proxyAuthorization = proxyAuthorization(str, auth);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sendCommand(str);
			sendCommand("Host: " + settings.getHost() + ":" + settings.getPort());
			if(proxyAuthorization!=null && !proxyAuthorization.isEmpty()) {
				sendCommand(proxyAuthorization);
			}
			sendCommand(auth);
			sendCommand("");

			try {
				if (!checkResponse("200 OK", 1)) {
					throw new LoadException("Received an unknown response when connecting to the HTTP server: ");
				}
			} catch (IOException e3) {
				e3.printStackTrace();
				throw new LoadException("Can't read line");
			}

			try {
				String line;
				// Skips the headers up to the first blank line; if the stream ends first, line is
				// null and no entries are read.
				while ((line = readResponse()) != null) {
					if (line.trim().length() == 0) {
						break;
					}
				}

				if (line != null) {
					while ((line = readResponse()) != null) {
						int index;
						// Only lines containing a tab are considered, and the size is the text
						// after the first tab of the trimmed line.
						if ((index = line.trim().indexOf("\t")) != -1) {
							String filename;

							// Requiring the dot past index 0 skips lines without one and lines
							// starting with one, so the name is never empty.
							if (line.trim().indexOf(".") > 0) {
								filename = line.trim().substring(0, line.trim().indexOf("."));

								logger.debug("File name: " + filename);
								// isNum becomes true as soon as a non-digit is found, and such
								// lines are skipped.
								boolean isNum = false;
								for (int i = 0; i < filename.length(); i++) {
									if (!(filename.charAt(i) >= '0' && filename.charAt(i) <= '9')) {
										isNum = true;
										break;
									}
								}

								if (isNum) {
									continue;
								}

								try {
									// "12345.dat", a tab, then "2048" yields the pair 12345 and
									// 2048; if either number fails to parse as a long, the
									// exception is printed and the line skipped.
									long name = Long.parseLong(filename);
									long size = Long.parseLong(line.trim().substring(index + 1));

									LongPair tempPair = new LongPair(name, size);
									if (pairSeries == null) {
										pairSeries = new PairSeries();
									}
									pairSeries.addItem(tempPair);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}

					}
				}

			} catch (IOException e) {
				e.printStackTrace();
				throw new LoadException("Reading HEAD error!!!");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				disconnect();
			} catch (ProcessException e) {
				e.printStackTrace();
			}
		}
		return pairSeries;
	}

	/**
	 * Check is specified server response line is valid.
	 * @param text
	 * @param waitSeconds not used
	 * @return boolean
	 */
	protected boolean checkResponse(String text, int waitSeconds) throws IOException {
		// Reads one line through readResponseLines and tests for text as a substring ignoring
		// case, so "HTTP/1.1 200 ok" matches "200 OK".
		String result = readResponseLines(1);
		if (result.toUpperCase().indexOf(text.toUpperCase()) != -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Read response lines until one contains the specified text.
	 * @param text - String
	 * @return boolean
	 */
	protected boolean waitForLineContaining(String text) throws IOException {
		// Reads lines until one contains text ignoring case, or the stream ends; a null text never
		// matches, so all remaining lines are consumed and false is returned.
		boolean containsMarker = false;
		String line;
		do {
			line = readResponse();
			if (line != null && text != null) {
				if (line.toUpperCase().indexOf(text.toUpperCase()) != -1) {
					containsMarker = true;
				}
			}
		} while (line != null && containsMarker == false);
		return containsMarker;
	}

	/**
	 * Map a server status line to its HTTP status.
	 * @param statusString or reply line String
	 * @return HttpStatus
	 * @see HttpStatus
	 */
	protected HttpStatus parseStatus(String statusString) {
		HttpStatus status;
		// Tests are case-sensitive substring searches in this fixed order and the first hit wins,
		// so a line with "200 OK" anywhere maps to OK_200; most codes need their reason phrase,
		// e.g. "404 not found" in lower case gives UNKNOWN, while 401 matches on "401 " alone.
		if (statusString.indexOf("200 OK") != -1) {
			status = HttpStatus.OK_200;
		} else if (statusString.indexOf("301 Moved Permanently") != -1) {
			status = HttpStatus.MOVED_PERMANENTLY_301;
		} else if (statusString.indexOf("302 Found") != -1) {
			status = HttpStatus.FOUND_302;
		} else if (statusString.indexOf("307 Temporary Redirect") != -1) {
			status = HttpStatus.TEMPORARY_REDIRECT_307;
		} else if (statusString.indexOf("400 Bad Request") != -1) {
			status = HttpStatus.BAD_REQUEST_400;
		} else if (statusString.indexOf("401 ") != -1) {
			status = HttpStatus.UNAUTHORIZED_401;
		} else if (statusString.indexOf("403 Forbidden") != -1) {
			status = HttpStatus.FORBIDDEN_403;
		} else if (statusString.indexOf("404 Not Found") != -1) {
			status = HttpStatus.NOT_FOUND_404;
		} else if (statusString.indexOf("405 Method Not Allowed") != -1) {
			status = HttpStatus.METHOD_NOT_ALLOWED_405;
		} else if (statusString.indexOf("406 Not Acceptable") != -1) {
			status = HttpStatus.NOT_ACCEPTABLE_406;
		} else if (statusString.indexOf("407 Proxy Authentication Required") != -1) {
			status = HttpStatus.BAD_PROXY_AUTHENTICATION_407;
		} else if (statusString.indexOf("408 Request Timeout") != -1) {
			status = HttpStatus.REQUEST_TIMEOUT_408;
		} else if (statusString.indexOf("410 Gone") != -1) {
			status = HttpStatus.GONE_410;
		} else if (statusString.indexOf("411 Length Required") != -1) {
			status = HttpStatus.LENGTH_REQUIRED_411;
		} else if (statusString.indexOf("413 Request Entity Too Large") != -1) {
			status = HttpStatus.ENTITY_TOO_LARGE_413;
		} else if (statusString.indexOf("414 Request-URI Too Long") != -1) {
			status = HttpStatus.URI_TOO_LONG_414;
		} else if (statusString.indexOf("415 Unsupported Media Type") != -1) {
			status = HttpStatus.UNSUPPORTED_MEDIA_TYPE_415;
		} else if (statusString.indexOf("500 Internal Server Error") != -1) {
			status = HttpStatus.INTERNAL_SERVER_ERROR_500;
		} else if (statusString.indexOf("502 Bad Gateway") != -1) {
			status = HttpStatus.BAD_GATEWAY_502;
		} else if (statusString.indexOf("503 Service Unavailable") != -1) {
			status = HttpStatus.SERVICE_UNAVAILABLE_503;
		} else if (statusString.indexOf("504 Gateway Timeout") != -1) {
			status = HttpStatus.GATEWAY_TIMEOUT_504;
		} else if (statusString.indexOf("505 HTTP Version Not Supported") != -1) {
			status = HttpStatus.HTTP_VERSION_NOT_SUPPORTED_505;
		} else {
			// Codes not listed, such as 201 or 304, end here too.
			status = HttpStatus.UNKNOWN;
		}
		return status;
	}

}
