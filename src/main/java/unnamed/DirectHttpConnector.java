/*
 * Speaks HTTP/1.0 over a plain socket to the host and port in the settings, opening a new socket
 * for each operation and refusing to start while the inherited socket field is non-null. Each
 * request is a request line with an absolute URI, usually a Host header, a Basic Authorization
 * header built from the settings' username and password, and an empty line; replies are read
 * through the inherited socket, reader and writer. connect probes the configured directory with
 * HEAD and maps the status to a result or an exception. openDataStream, getModificationDate and
 * getFileSize act on one file and follow a Location header by calling themselves with the new URL.
 * openDataConnection turns a numeric listing into pairs, and disconnect nulls the shared fields so
 * the next operation's guard passes.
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
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DirectHttpConnector extends FtpConnectionBase {

	/**
	 * For logging
	 */
	protected static final Logger logger = LogManager.getLogger(DirectHttpConnector.class);

	/**
	 * setPath and the two-argument constructor store it without a leading slash and with a
	 * trailing one, so request URIs join as "host:port/" + path + file name.
	 */
	private String path = ""; // Relative path to the root directory of the
								// configured HTTP server.

	/**
	 * Returns the path to the root directory of the configured HTTP server.
	 */
	public String getPath() {
		return this.path;
	}

	// Number of bytes read by the last download.
	private int bytesRead;

	/**
	 * Returns the counter that a download answered with "200 OK" in openDataStream fills; only
	 * such a download resets it to 0.
	 */
	@Override
	public int getMode() {
		return bytesRead;

	}

	/**
	 * Overwrites that same counter, so getMode reports this value until the next "200 OK" download
	 * replaces it.
	 */
	@Override
	public void setMode(int mode) {
		this.bytesRead = mode;
	}

	/**
	 * Strips one leading '/' and appends a trailing '/', e.g. "/data/files" becomes "data/files/"
	 * and "/" becomes "" (no slash is added to an empty result); null or blank input is stored
	 * unchanged.
	 */
	public void setPath(String path) {
		String buf = path;

		if (buf != null && buf.trim().length() != 0) {
			if (buf.charAt(0) == '/') {
				buf = buf.replaceFirst("/", "");
			}
			if (buf.length() != 0 && buf.charAt(buf.length() - 1) != '/') {
				buf = buf + "/";
			}
		}

		this.path = buf;
	}

	/**
	 * Leaves path as the empty string, so requests target the server root "host:port/".
	 */
	public DirectHttpConnector(ConnectionSettings settings) {
		super(settings);
	}

	/**
	 * Applies the same normalization as setPath, so "/data" is stored as "data/".
	 */
	public DirectHttpConnector(ConnectionSettings settings, String path) {
		super(settings);

		String buf = path;

		if (buf != null && buf.trim().length() != 0) {
			if (buf.charAt(0) == '/') {
				buf = buf.replaceFirst("/", "");
			}
			if (buf.length() != 0 && buf.charAt(buf.length() - 1) != '/') {
				buf = buf + "/";
			}
		}

		this.path = buf;
	}

	/**
	 * Returns true only for a "200 OK" status; the listed error statuses throw ConfigKeyException
	 * and any other status, such as 302 or 404, gives false.
	 */
	@Override
	public boolean connect() throws ConfigException {
		boolean success = false;
		String line = "";

		logger.debug("NetConnectorDirectHTTP :: CONNECT funkcija ! ");

		// Check if already connected
		if (this.socket != null) {
			throw new ConfigException("Client is already connected. Disconnect first.");
		}

		try {
			this.socket = new Socket(this.settings.getHost(), this.settings.getPort().intValue());
			this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
			this.writer = new BufferedWriter(new OutputStreamWriter(this.socket.getOutputStream()));

		} catch (IOException e) {
			e.printStackTrace();
			throw new ConfigException("Create Socket Exception");
		}

		try {

			// The HEAD request targets the configured directory as an absolute URI; with an empty
			// path it is the server root.
			logger.debug("REQUEST :: HEAD http://" + this.settings.host + ":" + this.settings.port + "/" + this.path
					+ " HTTP/1.0");
			this.sendCommand("HEAD http://" + this.settings.host + ":" + this.settings.port + "/" + this.path
					+ " HTTP/1.0");
			logger.debug("REQUEST :: Host: " + this.settings.host + ":" + this.settings.port);
			this.sendCommand("Host: " + this.settings.host + ":" + this.settings.port);

			// Username and password are joined with ':' and encoded for the Basic scheme, the same
			// way every request in this class does it.
			String authString = this.settings.getUsername() + ":" + this.settings.getPassword();
			String encodedAuth = Base64.encodeString(authString);
			String authStringHeader = "Authorization: Basic " + encodedAuth;
			// Credentials are kept out of the log.
			logger.debug("REQUEST :: Authorization: Basic ****");
			this.sendCommand(authStringHeader);

			// The empty line ends the request headers; without it the server keeps waiting for
			// more headers and sends no reply.
			this.sendCommand("");

		} catch (IOException e) {

			e.printStackTrace();
			this.closeQuietly();
			throw new ConfigException("Send User Name error");
		}

		try {
			// Only the first reply line is read, and parseStatus looks for the status in it.
			line = this.readResponseLines(1);
		} catch (IOException e) {
			logger.debug("IOException prilikom citanja responsa sa servera !!!");
			e.printStackTrace();
			this.closeQuietly();
			throw new ConfigException("Can't read line !");
		}

		HttpStatus status = parseStatus(line);
		// The socket is closed before the status is checked, so the exceptions thrown below leave
		// no open connection behind.
		this.closeQuietly();
 
		if (status == HttpStatus.OK_200) {

			logger.debug("----------------------------------------------------");
			logger.debug("------------------- 200 OK -------------------------");
			logger.debug("----------------------------------------------------");

			success = true;
		} else if (status == HttpStatus.MOVED_PERMANENTLY_301) {
			throw new ConfigKeyException("ERROR HTTP 301 !" + "\nZahtevani resursi su trajno premešteni! ");
		} else if (status == HttpStatus.BAD_REQUEST_400) {
			throw new ConfigKeyException("ERROR HTTP 400 !" + "\nBad Request!");
		} else if (status == HttpStatus.UNAUTHORIZED_401) {
			throw new ConfigKeyException(
					"Vaša licenca više nije važeca. \nMolimo vas obratite se našoj službi za produženje licence!");
		} else if (status == HttpStatus.FORBIDDEN_403) {
			throw new ConfigKeyException("ERROR HTTP 403 !" + "\nForbidden access!");
		} else if (status == HttpStatus.BAD_GATEWAY_502) {
			throw new ConfigKeyException("ERROR HTTP 502 !" + "\nBad Gateway!");
		} else if (status == HttpStatus.HTTP_VERSION_NOT_SUPPORTED_505) {
			throw new ConfigKeyException("ERROR HTTP 505 !" + "\nHTTP verzija nije podržana!");
		} else {
			success = false;
		}

		try {
			// After closeQuietly the fields are normally already null, so this call only logs and
			// returns true.
			this.disconnect();
		} catch (Exception exc) {
			exc.printStackTrace();
		}

		return success;
	}

	// Closes the streams and the socket.
	@Override
	public boolean disconnect() throws ProcessException {

		logger.debug("NetConnectorDirectHTTP :: DISCONNECT funkcija ! ");

		// If any close throws, the fields below are not nulled and ProcessException is thrown, so
		// the next operation still sees a non-null socket.
		try {
			if (this.writer != null) {
				this.writer.flush();
				this.writer.close();
			}
			if (this.reader != null) {
				this.reader.close();
			}
			if (this.socket != null) {
				this.socket.close();
			}
			// Nulling the fields is what lets the "already connected" guard at the start of each
			// operation pass on the next call.
			this.socket = null;
			this.reader = null;
			this.writer = null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ProcessException("Disconnect exception!");
		}
		return true;
	}

	// Closes the streams and the socket, printing any error.
	private void closeQuietly() {
		// Used where a failed disconnect must not replace the caller's own exception or interrupt
		// a redirect.
		try {
			this.disconnect();
		} catch (ProcessException e) {
			e.printStackTrace();
		}
	}

	// Disconnects and connects again.
	@Override
	public boolean reconnect() throws ProcessException, ConfigException {
		logger.debug("NetConnectorDirectHTTP :: REFRESH funkcija ! ");

		// The boolean from connect is discarded; the method returns true whenever neither call
		// throws.
		this.disconnect();
		this.connect();

		return true;
	}

	@Override
	public InputStream openDataStream(String path) throws StoreException {
		InputStream result = null;
		String line = "";

		logger.debug("NetConnectorDirectHTTP :: DOWNLOAD funkcija ! ");

		// Check if already connected
		if (this.socket != null) {
			throw new StoreException("Client is already connected. Disconnect first.");
		}

		InputStream tstream = null;

		try {
			this.socket = new Socket(this.settings.getHost(), this.settings.getPort().intValue());
			// The raw input stream is kept instead of a BufferedReader so the response body can
			// later be copied byte for byte.
			tstream = this.socket.getInputStream();
			this.writer = new BufferedWriter(new OutputStreamWriter(this.socket.getOutputStream()));
		} catch (IOException e) {
			e.printStackTrace();
			throw new StoreException("Create Socket Exception");
		}

		try {
			// A full URL, as passed in from a Location header, is sent as-is and no Host header is
			// added.
			if (path.startsWith("http://")) {
				logger.debug("REQUEST :: GET " + path + " HTTP/1.0");
				this.sendCommand("GET " + path + " HTTP/1.0");
			} else {
				logger.debug("REQUEST :: GET http://" + this.settings.host + ":" + this.settings.port + "/" + this.path
						+ path + " HTTP/1.0");
				this.sendCommand("GET http://" + this.settings.host + ":" + this.settings.port + "/" + this.path + path
						+ " HTTP/1.0");
				logger.debug("REQUEST :: Host: " + this.settings.host + ":" + this.settings.port);
				this.sendCommand("Host: " + this.settings.host + ":" + this.settings.port);
			}

			String authString = this.settings.getUsername() + ":" + this.settings.getPassword();
			String encodedAuth = Base64.encodeString(authString);
			String authStringHeader = "Authorization: Basic " + encodedAuth;
			// Credentials are kept out of the log.
			logger.debug("REQUEST :: Authorization: Basic ****");
			this.sendCommand(authStringHeader);
			this.sendCommand("");

			try {

				if (this.resultContains("200 OK", tstream)) {

					byte[] line1 = new byte[8192];

					// Skip the response headers.
					while ((line = this.readResultLine(tstream)).length() != 1 && line.length() != 0) {
					}

					// For a one-character line, one more byte is consumed from the stream before
					// the body is copied.
					if (line.length() == 1) {
						tstream.read();
					}

					// The whole body is buffered in memory, so the returned stream stays readable
					// after the finally block disconnects the socket.
					ByteArrayOutputStream ostream = new ByteArrayOutputStream();

					int read = 0;

					// The counter is reset here and grows by each chunk of up to 8192 bytes, e.g.
					// 8192 + 8192 + 100 gives 16484.
					this.bytesRead = 0;
					while ((read = tstream.read(line1)) != -1) {

						ostream.write(line1, 0, read);

						this.bytesRead += read;

					}

					ostream.close();
					tstream.close();

					try {
						result = new ByteArrayInputStream(ostream.toByteArray());

					} catch (Exception ex) {
						ex.printStackTrace();
						throw new StoreException("Ilegal socket action...");
					}

				} else {
					logger.debug("Received an unknown response when connecting to the HTTP server: ");

					try {
						String line1;
						// The reader wraps the same raw stream so readResponse can scan the
						// remaining header lines for a redirect target.
						this.reader = new BufferedReader(new InputStreamReader(tstream));

						// Reads until a trimmed line starts with "Location"; if the stream ends
						// first, the result stays null.
						do {
							if ((line1 = this.readResponse()) == null) {
								result = null;
								break;

							}

						} while (!line1.trim().startsWith("Location"));

						if (line1 != null) {
							this.closeQuietly();
							result = this.openDataStream(line1.trim().substring(10).trim());
						}

					} catch (IOException e) {
						e.printStackTrace();
						throw new StoreException("Reading HEAD error!!!");
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new StoreException("Reading HEAD error!!!");
			}
		} catch (StoreException e) {
			// StoreException is rethrown as-is so the specific messages above are not replaced by
			// the generic "Download error!".
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new StoreException("Download error!");
		} finally {
			try {
				// After a redirect the recursive call has already disconnected, so this call finds
				// null fields and closes nothing.
				this.disconnect();
			} catch (ProcessException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Sends HEAD for the file and parses its Last-Modified header into a Date; it returns null
	 * when the reply has no such header, and follows a Location header on any non-200 status.
	 */
	@Override
	public Date getModificationDate(String path) throws SaveException {
		Date result = null;

		logger.debug("NetConnectorDirectHTTP :: GetDate funkcija ! ");

		// Check if already connected
		if (this.socket != null) {
			throw new SaveException("Client is already connected. Disconnect first.");
		}

		try {
			this.socket = new Socket(this.settings.getHost(), this.settings.getPort().intValue());
			this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
			this.writer = new BufferedWriter(new OutputStreamWriter(this.socket.getOutputStream()));
		} catch (IOException e) {
			e.printStackTrace();
			throw new SaveException("Create Socket Exception");
		}

		try {
			if (path.startsWith("http://")) {
				logger.debug("REQUEST :: HEAD " + path + " HTTP/1.0");
				this.sendCommand("HEAD " + path + " HTTP/1.0");
			} else {
				logger.debug("REQUEST :: HEAD http://" + this.settings.host + ":" + this.settings.port + "/" + this.path
						+ path + " HTTP/1.0");
				this.sendCommand("HEAD http://" + this.settings.host + ":" + this.settings.port + "/" + this.path + path
						+ " HTTP/1.0");
				logger.debug("REQUEST :: Host: " + this.settings.host + ":" + this.settings.port);
				this.sendCommand("Host: " + this.settings.host + ":" + this.settings.port);
			}

			String authString = this.settings.getUsername() + ":" + this.settings.getPassword();
			String encodedAuth = Base64.encodeString(authString);
			String authStringHeader = "Authorization: Basic " + encodedAuth;

			// Credentials are kept out of the log.
			logger.debug("REQUEST :: Authorization: Basic ****");

			this.sendCommand(authStringHeader);

			logger.debug("REQUEST :: ");
			// An empty line ends the request headers.
			this.sendCommand("");

			try {

				// Only the status line is read here, and the header lines after it are left for
				// the scan below.
				if (this.expectResponse("200 OK", 1)) {

					try {
						String line1;

						// Stops at the first line containing "Last-Modified: "; if the stream ends
						// first, line1 is null and the result stays null.
						do {
							if ((line1 = this.readResponse()) == null) {
								result = null;
								break;

							}

						} while ((line1.trim().indexOf("Last-Modified: ")) == -1);

						if (line1 != null) {
							// The pattern matches dates of the form "day-name, day month-name year
							// hh:mm:ss zone"; Locale.ENGLISH lets day and month names parse
							// whatever the default locale is.
							SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);

							// 15 is the length of "Last-Modified: ", so only the date text after
							// the header name is parsed; a value the pattern rejects throws
							// ParseException, reported as SaveException.
							result = sdf.parse(line1.trim().substring(line1.trim().indexOf("Last-Modified: ") + 15));
						}

					} catch (IOException e) {
						e.printStackTrace();
						throw new SaveException("Reading HEAD error!!!");
					} catch (ParseException pe) {
						pe.printStackTrace();
						throw new SaveException("Cannot parse file date!");
					}

				} else {
					logger.debug("Received an unknown response when connecting to the HTTP server: ");

					try {
						String line1;
						do {
							if ((line1 = this.readResponse()) == null) {
								result = null;
								break;

							}

						} while (!line1.trim().startsWith("Location"));

						if (line1 != null) {
							this.closeQuietly();
							// Same redirect rule as openDataStream: "Location: " is cut off and
							// the method calls itself once the socket is closed.
							result = this.getModificationDate(line1.trim().substring(10).trim());
						}

					} catch (IOException e) {
						e.printStackTrace();
						throw new SaveException("Reading HEAD error!!!");
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new SaveException("Can't read line");
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new SaveException("Send request error!");
		} finally {
			try {
				this.disconnect();
			} catch (ProcessException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Sends HEAD for the file and returns its Content-Length value; it returns 0 when the reply
	 * has no such header, and follows a Location header on any non-200 status.
	 */
	@Override
	public long getFileSize(String path) throws DeleteException {
		long result = 0;

		logger.debug("NetConnectorDirectHTTP :: GetSize funkcija ! ");

		// Check if already connected
		if (this.socket != null) {
			throw new DeleteException("Client is already connected. Disconnect first.");
		}

		try {
			this.socket = new Socket(this.settings.getHost(), this.settings.getPort().intValue());
			this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
			this.writer = new BufferedWriter(new OutputStreamWriter(this.socket.getOutputStream()));
		} catch (IOException e) {
			e.printStackTrace();
			throw new DeleteException("Create Socket Exception");
		}

		try {
			if (path.startsWith("http://")) {
				logger.debug("REQUEST :: HEAD " + path + " HTTP/1.0");
				this.sendCommand("HEAD " + path + " HTTP/1.0");
			} else {
				logger.debug("REQUEST :: HEAD http://" + this.settings.host + ":" + this.settings.port + "/" + this.path
						+ path + " HTTP/1.0");
				this.sendCommand("HEAD http://" + this.settings.host + ":" + this.settings.port + "/" + this.path + path
						+ " HTTP/1.0");
				logger.debug("REQUEST :: Host: " + this.settings.host + ":" + this.settings.port);
				this.sendCommand("Host: " + this.settings.host + ":" + this.settings.port);
			}
			String authString = this.settings.getUsername() + ":" + this.settings.getPassword();
			String encodedAuth = Base64.encodeString(authString);
			String authStringHeader = "Authorization: Basic " + encodedAuth;
			// Credentials are kept out of the log.
			logger.debug("REQUEST :: Authorization: Basic ****");
			this.sendCommand(authStringHeader);
			this.sendCommand("");

			try {
				if (this.expectResponse("200 OK", 1)) {

					try {
						String line1;
						do {
							if ((line1 = this.readResponse()) == null) {
								// End of stream before a Content-Length line leaves the size at 0.
								result = 0;
								break;

							}

						} while ((line1.trim().indexOf("Content-Length: ")) == -1);

						if (line1 != null) {
							// 16 is the length of "Content-Length: ", e.g. "Content-Length: 2048"
							// gives 2048; a non-numeric value throws NumberFormatException, which
							// no catch here handles.
							result = Long.parseLong(line1.trim().substring(line1.trim().indexOf("Content-Length: ") + 16));
						}

					} catch (IOException e) {
						e.printStackTrace();
						throw new DeleteException("Reading HEAD error!!!");
					}

				} else {
					logger.debug("Received an unknown response when connecting to the HTTP server: ");

					try {
						String line1;
						do {
							if ((line1 = this.readResponse()) == null) {
								result = 0;
								break;

							}

						} while (!line1.trim().startsWith("Location"));

						if (line1 != null) {
							this.closeQuietly();
							// Same redirect rule as the other file operations, calling itself with
							// the URL after "Location: ".
							result = this.getFileSize(line1.trim().substring(10).trim());
						}

					} catch (IOException e) {
						e.printStackTrace();
						throw new DeleteException("Reading HEAD error!!!");
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new DeleteException("Reading HEAD error!!!");
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new DeleteException("Send request error!");
		} finally {
			try {
				this.disconnect();
			} catch (ProcessException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * GETs the configured directory and reads its body as a listing, returning one LongPair per
	 * qualifying line, or null when no line qualifies.
	 */
	@Override
	public PairSeries openDataConnection() throws LoadException {
		String line = "";
		PairSeries result = null;

		logger.debug("NetConnectorDirectHTTP :: GetFilesAndSizes funkcija ! ");

		// Check if already connected
		if (this.socket != null) {
			throw new LoadException("Client is already connected. Disconnect first.");
		}

		try {
			this.socket = new Socket(this.settings.getHost(), this.settings.getPort().intValue());
			this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
			this.writer = new BufferedWriter(new OutputStreamWriter(this.socket.getOutputStream()));
		} catch (IOException e) {
			e.printStackTrace();
			throw new LoadException("Create Socket Exception");
		}

		try {
			logger.debug("REQUEST :: GET http://" + this.settings.host + ":" + this.settings.port + "/" + this.path
					+ " HTTP/1.0");
			this.sendCommand("GET http://" + this.settings.host + ":" + this.settings.port + "/" + this.path
					+ " HTTP/1.0");
			logger.debug("REQUEST :: Host: " + this.settings.host + ":" + this.settings.port);
			this.sendCommand("Host: " + this.settings.host + ":" + this.settings.port);
			String authString = this.settings.getUsername() + ":" + this.settings.getPassword();
			String encodedAuth = Base64.encodeString(authString);
			String authStringHeader = "Authorization: Basic " + encodedAuth;
			// Unlike the other requests, no debug line is logged for the Authorization header.
			this.sendCommand(authStringHeader);
			this.sendCommand("");

			try {
				// Any status other than one containing "200 OK" ends the call with LoadException;
				// Location headers are not followed here.
				if (!this.expectResponse("200 OK", 1)) {
					throw new LoadException("Received an unknown response when connecting to the HTTP server: ");
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new LoadException("Can't read line");
			}

			try {
				String line1, line2;

				// Skip the response headers.
				while ((line = this.readResponse()) != null) {

					// The line is trimmed before the test, so a whitespace-only line also ends the
					// headers.
					if ((line.trim().length()) == 0) {

						break;
					}

				}
				// A null line means the stream ended inside the headers, so no listing is read and
				// the result stays null.
				if (line != null) {

					// Collects lines whose name before the first '.' is numeric,
					// with the size after the tab.
					while ((line1 = this.readResponse()) != null) {

						// A line qualifies only if, after trimming, it has a tab and a '.' that is
						// not the first character, so the name part is never empty.
						if ((line1.trim().indexOf("\t")) != -1 && line1.trim().indexOf(".") > 0) {

							line2 = line1.trim().substring(0, line1.trim().indexOf("."));

							System.out.println("File name: " + line2);

							boolean nonNumeric = false;
							// Only ASCII digits are accepted, so a name such as "12a" or one
							// containing the tab is skipped.
							for (int i = 0; i < line2.length(); i++) {
								if (!((line2.charAt(i) >= '0') && (line2.charAt(i) <= '9'))) {
									nonNumeric = true;
									break;
								}
							}
							if (!nonNumeric) {

								long ul1 = 0, ul2 = 0;

								try {

									ul1 = Long.parseLong(line2);

									// The size is everything after the first tab, e.g.
									// "1234.dat\t5678" gives the pair (1234, 5678).
									ul2 = Long.parseLong(line1.trim().substring(line1.trim().indexOf("\t") + 1));

								} catch (NumberFormatException ex) {
									ex.printStackTrace();

									// A value that Long.parseLong rejects, such as a name with
									// more than 19 digits or a non-numeric size, skips just that
									// line.
									continue;
								}

								LongPair p = new LongPair(ul1, ul2);

								// The series is created on the first match, so a listing with no
								// qualifying line returns null rather than an empty series.
								if (result == null) {
									result = new PairSeries();
								}
								result.addItem(p);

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
			throw new LoadException("Send request error!");
		} finally {
			try {
				this.disconnect();
			} catch (ProcessException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Reads one line with readResponseLines(1) and matches case-insensitively anywhere in it, so
	 * "HTTP/1.1 200 ok" satisfies "200 OK".
	 */
	protected boolean expectResponse(String expectedResponse, int timeout) throws IOException {
		boolean success = false;
		String response;

		response = this.readResponseLines(1);

		if (response.toUpperCase().indexOf(expectedResponse.toUpperCase()) != -1) {
			success = true;
		}

		return success;
	}

	/**
	 * Reads lines until one contains searchString, ignoring case, or the stream ends; a null
	 * searchString reads to the end and returns false.
	 */
	protected boolean skipToLineContaining(String searchString) throws IOException {
		boolean result = false;
		String line = null;

		do {
			line = this.readResponse();

			if (line != null) {
				if (searchString != null && line.toUpperCase().indexOf(searchString.toUpperCase()) != -1) {
					result = true;
				}
			}
		} while (line != null && result == false);

		return result;
	}

	/**
	 * Tests substrings in the order shown and the first hit wins, so a line containing "200 OK"
	 * anywhere maps to OK_200 whatever else it holds.
	 */
	protected HttpStatus parseStatus(String line) {
		HttpStatus status;

		if (line.indexOf("200 OK") != -1) {
			status = HttpStatus.OK_200;
		} else if (line.indexOf("301 Moved Permanently") != -1) {
			status = HttpStatus.MOVED_PERMANENTLY_301;
		} else if (line.indexOf("302 Found") != -1) {
			status = HttpStatus.FOUND_302;
		} else if (line.indexOf("307 Temporary Redirect") != -1) {
			status = HttpStatus.TEMPORARY_REDIRECT_307;
		} else if (line.indexOf("400 Bad Request") != -1) {
			status = HttpStatus.BAD_REQUEST_400;
		} else if (line.indexOf("401 ") != -1) {
			status = HttpStatus.UNAUTHORIZED_401;
		} else if (line.indexOf("403 Forbidden") != -1) {
			status = HttpStatus.FORBIDDEN_403;
		} else if (line.indexOf("404 Not Found") != -1) {
			status = HttpStatus.NOT_FOUND_404;
		} else if (line.indexOf("405 Method Not Allowed") != -1) {
			status = HttpStatus.METHOD_NOT_ALLOWED_405;
		} else if (line.indexOf("406 Not Acceptable") != -1) {
			status = HttpStatus.NOT_ACCEPTABLE_406;
		} else if (line.indexOf("407 Proxy Authentication Required") != -1) {
			status = HttpStatus.BAD_PROXY_AUTHENTICATION_407;
		} else if (line.indexOf("408 Request Timeout") != -1) {
			status = HttpStatus.REQUEST_TIMEOUT_408;
		} else if (line.indexOf("410 Gone") != -1) {
			status = HttpStatus.GONE_410;
		} else if (line.indexOf("411 Length Required") != -1) {
			status = HttpStatus.LENGTH_REQUIRED_411;
		} else if (line.indexOf("413 Request Entity Too Large") != -1) {
			status = HttpStatus.ENTITY_TOO_LARGE_413;
		} else if (line.indexOf("414 Request-URI Too Long") != -1) {
			status = HttpStatus.URI_TOO_LONG_414;
		} else if (line.indexOf("415 Unsupported Media Type") != -1) {
			status = HttpStatus.UNSUPPORTED_MEDIA_TYPE_415;
		} else if (line.indexOf("500 Internal Server Error") != -1) {
			status = HttpStatus.INTERNAL_SERVER_ERROR_500;
		} else if (line.indexOf("502 Bad Gateway") != -1) {
			status = HttpStatus.BAD_GATEWAY_502;
		} else if (line.indexOf("503 Service Unavailable") != -1) {
			status = HttpStatus.SERVICE_UNAVAILABLE_503;
		} else if (line.indexOf("504 Gateway Timeout") != -1) {
			status = HttpStatus.GATEWAY_TIMEOUT_504;
		} else if (line.indexOf("505 HTTP Version Not Supported") != -1) {
			status = HttpStatus.HTTP_VERSION_NOT_SUPPORTED_505;
		} else {
			// Any status not listed, e.g. "HTTP/1.1 418 ...", becomes UNKNOWN, which connect turns
			// into a false result.
			status = HttpStatus.UNKNOWN;
		}

		return status;
	}

}
