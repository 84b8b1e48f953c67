/*
 * Performs HTTP requests to a remote server through a proxy, from a credential check through
 * downloading files to reading file dates, sizes and a listing. Each operation opens a fresh
 * socket to the proxy host and port and writes an absolute-URI HTTP/1.0 request line. It then
 * sends Host, an optional Proxy-Authorization and a Basic Authorization header, and a blank line.
 * It reads the reply and finally tears everything down through isConnected. The inherited socket,
 * reader and writer fields are the shared state, and every operation refuses to start while socket
 * is non-null, so calls must run one at a time.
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
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProxyHttpConnector extends FtpConnectionBase {
	
	protected static final Logger logger = LogManager.getLogger(ProxyHttpConnector.class);
	
	public String getPath() {
		return path;
	}
	/**
	 * Directory prefix placed between the server authority and the file name in request URIs;
	 * after normalisation it has no leading slash and ends with one, and an empty value targets
	 * the server root.
	 */
	private String path = "";		
	/**
	 * Byte count of the last body read by openDataStream; getMode returns it and setMode
	 * overwrites it.
	 */
	private int bytesRead;
	
	@Override
	public int getMode() {

		return bytesRead;
	}

	@Override
	public void setMode(int mode) {
		this.bytesRead=mode;		
	}

	/**
	 * Normalises the prefix, so "/docs" and "docs" both become "docs/". Null, empty or blank input
	 * is stored unchanged and is concatenated into request URIs as it is.
	 */
	public void setPath(String directory) {
		String pom = directory;
		if (directory != null && directory.trim().length() != 0) {

			if (pom.charAt(0) == '/') {
				// replaceFirst removes just one leading slash, so "//docs" becomes "/docs/".
				pom = pom.replaceFirst("/", "");
			}

			if (pom.length() != 0 && pom.charAt(pom.length() - 1) != '/') {
				pom = pom + "/";
			}
		}

		path = pom;
	}
	
	public ProxyHttpConnector(ConnectionSettings settings, ConnectionSettings fallbackSettings) {
		super(settings, fallbackSettings);
	}
	
	/**
	 * Applies the same normalisation as setPath to dir before storing it.
	 */
	public ProxyHttpConnector(ConnectionSettings settings, ConnectionSettings fallbackSettings,String dir) {
		super(settings, fallbackSettings);
		String pom = dir;
		if (dir != null && pom.trim().length() != 0) {

			if (pom.charAt(0) == '/') {
				pom = pom.replaceFirst("/", "");
			}

			if (pom.length() != 0 && pom.charAt(pom.length() - 1) != '/') {
				pom = pom + "/";
			}
		}

		path = pom;
	}
	
	/**
	 * Checks the server credentials by sending HEAD for the prefix URI through the proxy and
	 * classifying the status line. It returns true only on 200 and throws for 301, 400, 401, 403,
	 * 407, 502 and 505. Any other status, such as 404 or UNKNOWN, returns false. On a normal
	 * return the connection has already been closed, so true reports accepted credentials, not an
	 * open link.
	 */
	@Override
	public boolean connect() throws ConfigException, ConfigKeyException, MessageException {
		
			logger.debug("NetConnectorProxyHTTP :: CONNECT funkcija ! ");
			boolean isAuthenticated = false;
			
			// check if already connected
			if (socket != null) {
				// A non-null socket means an earlier operation has not torn down yet; proceeding
				// would overwrite the shared socket and streams.
				throw new ConfigException("Client is already connected. Disconnect first.");
			}
			try {
				// The socket goes to the proxy; the target server is named only inside the
				// absolute URI of the request line.
				socket = new Socket(fallbackSettings.getHost(), fallbackSettings.getPort().intValue());											
				reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));				
				writer = new BufferedWriter( new OutputStreamWriter(socket.getOutputStream()));		
				
			}catch(IOException ioe){
				ioe.printStackTrace();
				throw new ConfigException("Create Socket Exception");
			}
			try{
				logger.debug(" ----- PROXY CONNECT ----- ");				
				logger.debug("Request :: HEAD http://"+settings.host+":"+settings.port+"/"+path+" HTTP/1.0");
				sendCommand("HEAD http://"+settings.host+":"+settings.port+"/"+path+" HTTP/1.0");
				// Each header value is the Basic scheme over "user:password"; both are built up
				// front, but the proxy one is written only when a proxy user name is set.
				String pbSet="Authorization: Basic "+Base64.encodeString(settings.getUsername()+":"+settings.getPassword());
				String poSet="Proxy-Authorization: Basic "+Base64.encodeString(fallbackSettings.getUsername()+":"+fallbackSettings.getPassword());
				logger.debug("Request :: Host: "+settings.getHost()+":"+settings.getPort());
				sendCommand("Host: "+settings.getHost()+":"+settings.getPort());
				if(fallbackSettings.getUsername()!=null && !fallbackSettings.getUsername().isEmpty()){
					logger.debug("Request proxy authorization :: Proxy-Authorization: Basic *****");
					sendCommand(poSet);
				}
				logger.debug("Request Basic authorization :: Authorization: Basic *****");
				sendCommand(pbSet);
		        // The empty line ends the header block, and with no body the request is then
		        // complete.
		        sendCommand("");
			}catch(IOException ioe){
				ioe.printStackTrace();
				try {
					disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				throw new ConfigException("Send User Name error");
			}
			
			String line = null;

			try {
				// The first reply line is taken as the status line that parseStatusLine
				// classifies.
				line = readResponseLines(1);
			} catch (IOException e) {
				logger.debug("IOException prilikom citanja responsa sa servera !!!");
				e.printStackTrace();
				throw new ConfigException("Can't read line !");
			}
			HttpStatus status = parseStatusLine(line);
			try {
				disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 403 and 407 are reported as MessageException and the other listed failures as
			// ConfigKeyException, so callers can tell proxy-credential problems apart.
			if(status==HttpStatus.OK_200){
				logger.debug("----------------------------------------------------");
				logger.debug("------------------- 200 OK -------------------------");
				logger.debug("----------------------------------------------------");
				isAuthenticated=true;
			}else if(status==HttpStatus.MOVED_PERMANENTLY_301)
				throw new ConfigKeyException("ERROR HTTP 301 !\nZahtevani resursi su trajno premešteni! ");
			else if(status==HttpStatus.BAD_REQUEST_400)
				throw new ConfigKeyException("ERROR HTTP 400 !\nBad Request!");
			else if(status==HttpStatus.UNAUTHORIZED_401)
				throw new ConfigKeyException("Vaša licenca više nije važeca. \nMolimo vas obratite se našoj službi za produženje licence!");
			else if(status==HttpStatus.FORBIDDEN_403)
				throw new MessageException("Proxy autorizacija nije validna!\nProverite unete podatke za autorizaciju!");
			else if(status==HttpStatus.BAD_PROXY_AUTHENTICATION_407)
				throw new MessageException("Nije uspela proxy autorizacija!\nProverite unete podatke za autorizaciju!");
			else if(status==HttpStatus.BAD_GATEWAY_502)
				throw new ConfigKeyException("ERROR HTTP 502 !\nBad Gateway!");
			else if(status==HttpStatus.HTTP_VERSION_NOT_SUPPORTED_505)
				throw new ConfigKeyException("ERROR HTTP 505 !\nHTTP verzija nije podržana!");
				
			// Closes and nulls the socket, reader and writer so the next operation passes its
			// already-connected guard; a failure here is only printed.
			try {
				disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return isAuthenticated;
		
	}

	/**
	 * Tears the connection down rather than testing it: it flushes and closes the writer, closes
	 * the reader and the socket, then nulls all three and returns true. The fields are nulled only
	 * after every close succeeds; any exception becomes a ProcessException instead.
	 */
	@Override
	public boolean disconnect() throws ProcessException {

			logger.debug("NetConnectorProxyHTTP :: DISCONNECT funkcija ! ");
			boolean isDiscon = false;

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
				isDiscon = true;

			} catch (Exception e) {
				e.printStackTrace();
				throw new ProcessException("Disconnect exception!");
			}

			return isDiscon;
	
	}

	/**
	 * Re-runs the credential check: it closes any open connection, then repeats connect. It
	 * returns true whenever connect returns, whatever connect's own result, and passes connect's
	 * exceptions on.
	 */
	@Override
	public boolean reconnect() throws ProcessException, ConfigException, ConfigKeyException, MessageException {

			logger.debug("NetConnectorProxyHTTP :: REFRESH funkcija ! ");

			disconnect();
			connect();
			return true;
		
	}

	@Override
	public InputStream openDataStream(String filePath) throws StoreException {

			InputStream in = null;
			InputStream socketIn;
			ByteArrayOutputStream bbuf = new ByteArrayOutputStream();
			logger.debug("NetConnectorProxyHTTP :: DOWNLOAD funkcija ! ");		
						
			// check if already connected
			if (socket != null) {
				throw new StoreException("Client is already connected. Disconnect first.");
			}
			try {
				socket = new Socket(fallbackSettings.getHost(), fallbackSettings.getPort().intValue());											
				// The raw socket stream, with no BufferedReader, serves both header lines and body
				// bytes, so no body bytes are held back in a character reader's buffer.
				socketIn= socket.getInputStream();
				writer = new BufferedWriter( new OutputStreamWriter(socket.getOutputStream()));
				
			}catch(IOException ioe){
				ioe.printStackTrace();
				throw new StoreException("Create Socket Exception");
			}
			
			try {
				
					if (filePath.startsWith("http://"))
						sendCommand("GET "+filePath+ " HTTP/1.0");	
					else sendCommand("GET http://"+settings.host+":"+settings.port+"/"+path+filePath+ " HTTP/1.0");
					String pbSet="Authorization: Basic "+Base64.encodeString(settings.getUsername()+":"+settings.getPassword());
					String poSet="Proxy-Authorization: Basic "+Base64.encodeString(fallbackSettings.getUsername()+":"+fallbackSettings.getPassword());			
					sendCommand("Host: "+settings.getHost()+":"+settings.getPort());
					if(fallbackSettings.getUsername()!=null && !fallbackSettings.getUsername().isEmpty()){
						sendCommand(poSet);
					}
					// Server credentials go only to URLs that isServerUrl matches to the
					// configured host and port, so a URL on another host gets only the proxy
					// header.
					if (isServerUrl(filePath)) {
						sendCommand(pbSet);
					}
			        sendCommand("");					
				
				String line = null;
				
				// Any reply without "200 OK" in its status goes to the Location scan below.
				if (resultContains("200 OK",socketIn)) {
					// skip the response headers up to the blank line
					try {
						// A line of length 0 or 1 ends the headers; for a length-1 line one
						// further byte is read and discarded before the body starts.
						while ((line = readResultLine(socketIn)) != null) {
							if (line.length() == 0 || line.length()==1)
								break;
							
						}				
						if(line.length()==1) socketIn.read();				
	
						byte[] buffer = new byte[8192];
						int count;
						// Reset before counting so it reflects only this body; reads of 8192 and
						// 100 bytes leave 8292.
						bytesRead = 0;
						
						// Reads until end of stream, since an HTTP/1.0 server closes the
						// connection after the body; Content-Length is not consulted.
						while ((count = socketIn.read(buffer)) != -1) {
							bbuf.write(buffer, 0, count);
							bytesRead += count;
						}
						bbuf.close();
						socketIn.close();
						
					} catch (IOException ioe) {
						ioe.printStackTrace();
						throw new StoreException("Reading HEAD error!!!");
					}

					try {
						in = new ByteArrayInputStream(bbuf.toByteArray());
					} catch (Exception e) {
						e.printStackTrace();
						throw new StoreException("Ilegal socket action...");
					}

				}else {
					logger.debug("Received an unknown response when connecting to the HTTP server: ");
					// look for a redirect location
					try {
						while ((line = readResponse()) != null) {
							if (line.trim().startsWith("Location")) {
								in = openDataStream(line.trim().substring(10).trim());
								break;
							} else in = null;
						}
					} catch (IOException ioe) {
						ioe.printStackTrace();
						throw new StoreException("Reading HEAD error!!!");
					}

				}
			} catch (IOException ioe) {
				// A failure while sending the request is only printed, and the method returns
				// whatever in holds, which is null at that point.
				ioe.printStackTrace();
			}finally{
				// The finally block tears the connection down even when a StoreException is
				// propagating, keeping the guard clear for the next call.
				try {
					disconnect();
				} catch (ProcessException e) {
					e.printStackTrace();
				}
			}
			
			return in;
		
	}

	/**
	 * Sends HEAD for the file and returns the parsed Last-Modified header, following a Location
	 * header by recursion when the reply is not 200. It returns null when neither header appears
	 * or when sending fails. Read or parse failures become SaveException.
	 */
	@Override
	public Date getModificationDate(String filePath) throws SaveException {

		Date dateM = null;
		logger.debug("NetConnectorProxyHTTP :: GetDate funkcija ! ");
		
		// check if already connected
			if (socket != null) {
				throw new SaveException("Client is already connected. Disconnect first.");
			}
			try {
				socket = new Socket(fallbackSettings.getHost(), fallbackSettings.getPort().intValue());											
				reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));				
				writer = new BufferedWriter( new OutputStreamWriter(socket.getOutputStream()));				
				
			}catch(IOException ioe){
				ioe.printStackTrace();
				throw new SaveException("Create Socket Exception");
			}
			
			try {
				
				if (filePath.startsWith("http://"))
					sendCommand("HEAD "+filePath+ " HTTP/1.0");
					
				else sendCommand("HEAD http://"+settings.host+":"+settings.port+"/"+path+filePath+ " HTTP/1.0");
				
				String pbSet="Authorization: Basic "+Base64.encodeString(settings.getUsername()+":"+settings.getPassword());
				String poSet="Proxy-Authorization: Basic "+Base64.encodeString(fallbackSettings.getUsername()+":"+fallbackSettings.getPassword());			
				sendCommand("Host: "+settings.getHost()+":"+settings.getPort());
				if(fallbackSettings.getUsername()!=null && !fallbackSettings.getUsername().isEmpty()){
					sendCommand(poSet);
				}
				if (isServerUrl(filePath)) {
					sendCommand(pbSet);
				}
		        sendCommand("");
				
				String line = null;

				try {
					// expectResponse checks only the first reply line, matching "200 OK" without
					// regard to case.
					if (expectResponse("200 OK",1)) {
						try {
							do {
								line = readResponse();
								if (line == null) break;

								// The header name is matched case-sensitively; indx + 15 skips the
								// fifteen characters of "Last-Modified: " to reach the date text.
								int indx = line.trim().indexOf("Last-Modified: ");

								if (indx != -1) {

									// Locale.ENGLISH makes the day and month abbreviations parse
									// the same whatever the default locale is.
									SimpleDateFormat date_format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
									dateM = date_format.parse(line.trim().substring(indx + 15));
									
									break;

								}

							} while (true);
						} catch (IOException ioe) {
							ioe.printStackTrace();
							throw new SaveException("Reading HEAD error!!!");
						} catch (ParseException pe) {
							pe.printStackTrace();
							throw new SaveException("Cannot parse file date!");
						}

					} else {
						logger.debug("Received an unknown response when connecting to the HTTP server: ");
						// look for a redirect location
						
						try {
							while ((line = readResponse()) != null) {
								if (line.trim().startsWith("Location")) {
									// Again substring(10) removes "Location: " before the nested
									// lookup.
									try {
										disconnect();
									} catch (ProcessException e) {
										e.printStackTrace();
									}
									dateM = getModificationDate(line.trim().substring(10).trim());
									break;
								}
							}
						} catch (IOException ioe) {
							ioe.printStackTrace();
							throw new SaveException("Reading HEAD error!!!");
						}

					}

				} catch (IOException ioe) {
					ioe.printStackTrace();
					throw new SaveException("Can't read line");
				}

			} catch (IOException ioe) {
				// Send failures are only printed, leaving dateM null.
				ioe.printStackTrace();
			}finally{
				try {
					disconnect();
				} catch (ProcessException e) {
					e.printStackTrace();
				}
			}			
			
			return dateM;
		
	}

	/**
	 * Sends HEAD for the file and returns its Content-Length, following a Location header by
	 * recursion when the reply is not 200. It returns 0 when no length header appears and throws
	 * DeleteException when sending fails. A non-numeric length throws NumberFormatException out of the method, after
	 * the finally block has still closed the connection.
	 */
	@Override
	public long getFileSize(String filePath) throws DeleteException {

		long fileSize = 0;
		logger.debug("NetConnectorProxyHTTP :: GetSize funkcija ! ");
	
		// check if already connected
		if (socket != null) {
			throw new DeleteException("Client is already connected. Disconnect first.");
		}
		try {
			socket = new Socket(fallbackSettings.getHost(), fallbackSettings.getPort().intValue());											
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));				
			writer = new BufferedWriter( new OutputStreamWriter(socket.getOutputStream()));			
			
		}catch(IOException ioe){
			ioe.printStackTrace();
			throw new DeleteException("Create Socket Exception");
		}
		try {
			if (filePath.startsWith("http://"))
				sendCommand("HEAD "+filePath+ " HTTP/1.0");
				
			else sendCommand("HEAD http://"+settings.host+":"+settings.port+"/"+path+filePath+ " HTTP/1.0");
			
			String pbSet="Authorization: Basic "+Base64.encodeString(settings.getUsername()+":"+settings.getPassword());
			String poSet="Proxy-Authorization: Basic "+Base64.encodeString(fallbackSettings.getUsername()+":"+fallbackSettings.getPassword());			
			sendCommand("Host: "+settings.getHost()+":"+settings.getPort());
			if(fallbackSettings.getUsername()!=null && !fallbackSettings.getUsername().isEmpty()){
				sendCommand(poSet);
			}
			if (isServerUrl(filePath)) {
				sendCommand(pbSet);
			}
	        sendCommand("");
			
			
			String line = null;

			try {
				if (expectResponse("200 OK",1)) {
					try {
						do {
							line = readResponse();
							if (line == null) break;

							int indx = line.trim().indexOf("Content-Length: ");
							if (indx != -1) {
								// indx + 16 skips the sixteen characters of "Content-Length: ", so
								// "Content-Length: 5000" gives 5000.
								fileSize = Long.parseLong(line.trim().substring(indx + 16));
								break;
							}
							
						} while(true);
					} catch (IOException ioe) {
						ioe.printStackTrace();
						throw new DeleteException("Reading HEAD error!!!");
					}

				} else {
					logger.debug("Received an unknown response when connecting to the HTTP server: ");
					// look for a redirect location
					try {
						while ((line = readResponse()) != null) {

							if (line.trim().startsWith("Location")) {
								try {
									disconnect();
								} catch (ProcessException e) {
									e.printStackTrace();
								}
								fileSize = getFileSize(line.trim().substring(10).trim());
								break;
							}

						}

					} catch (IOException ioe) {
						ioe.printStackTrace();
						throw new DeleteException("Reading HEAD error!!!");
					}

				}

			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw new DeleteException("Can't read line");

			} 

		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new DeleteException("Send request error");
		}finally{
			try {
				disconnect();
			} catch (ProcessException e) {
				e.printStackTrace();
			}
		}	
		
		return fileSize;	  
	}

	/**
	 * Downloads the listing at the prefix URI with GET and collects entries into a PairSeries.
	 * Body lines are read as name, tab, size. Only entries whose text before the first dot is all
	 * digits are kept, so "1024.dat\t5000" becomes the pair 1024 and 5000, and "abc.txt\t10" or a
	 * line without a tab is skipped. The method returns null when no entry qualifies.
	 */
	@Override
	public PairSeries openDataConnection() throws LoadException {
		
		PairSeries pSeries = null;
		logger.debug("NetConnectorProxyHTTP :: GetFilesAndSizes funkcija ! ");
		
		// check if already connected
		if (socket != null) {
			throw new LoadException("Client is already connected. Disconnect first.");
		}
		try {
			socket = new Socket(fallbackSettings.getHost(), fallbackSettings.getPort().intValue());											
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));				
			writer = new BufferedWriter( new OutputStreamWriter(socket.getOutputStream()));			
			
		}catch(IOException ioe){
			ioe.printStackTrace();
			throw new LoadException("Create Socket Exception");
		}
		try {				
			
			sendCommand("GET http://"+settings.host+":"+settings.port+"/"+path+ " HTTP/1.0");					
			
			String pbSet="Authorization: Basic "+Base64.encodeString(settings.getUsername()+":"+settings.getPassword());
			String poSet="Proxy-Authorization: Basic "+Base64.encodeString(fallbackSettings.getUsername()+":"+fallbackSettings.getPassword());			
			sendCommand("Host: "+settings.getHost()+":"+settings.getPort());
			if(fallbackSettings.getUsername()!=null && !fallbackSettings.getUsername().isEmpty()){
				sendCommand(poSet);
			}
			sendCommand(pbSet);
	        sendCommand("");				
			         
			String line = null;
			try {
				// A non-200 reply throws LoadException; the finally block still closes the
				// connection.
				if (!expectResponse("200 OK",1)) 
					throw new LoadException("Received an unknown response when connecting to the HTTP server: ");			
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw new LoadException("Can't read line");
			}
				

			try {
				// Skips response headers up to the first blank line; if the stream ends first,
				// line stays null and no entries are read.
				while ((line = readResponse()) != null)
					if (line.trim().length() == 0)
						break;							
				

				if (line != null) {					

					do {
						line = readResponse();
						if (line == null) break;	
						String fname;
						int index;
						index = line.trim().indexOf("\t");
						// indexOf(".") > 0 guarantees at least one character before the dot, so
						// fname is never empty.
						if (index != -1 && line.trim().indexOf(".")>0) {
							fname = line.trim().substring(0,line.trim().indexOf("."));
							logger.debug("File name: " + fname);
							boolean is_string = false;
							// Any non-digit, including a tab in a line such as "12\t3.5" where the
							// dot follows the tab, marks the name as text and skips the entry.
							for (int i = 0; i < fname.length(); i++) {
								if (fname.charAt(i) < '0' || fname.charAt(i) > '9') {
									is_string = true;
									break;
								}
							}

							if (!is_string) {
								long fileName;
								long size;
							
								try {								 
									fileName = Long.parseLong(fname);
									// The size is everything after the first tab of the trimmed
									// line. A non-numeric size, or a name or size too large for a
									// long, skips only that entry.
									size = Long.parseLong(line.trim().substring(index+1));
									
								} catch (NumberFormatException NFEe) {
									NFEe.printStackTrace();
									continue;
								}

								LongPair lPair = new LongPair(fileName, size);
								// The series is created on the first valid entry, so a null result
								// means that no entry qualified.
								if (pSeries == null)
									pSeries = new PairSeries();

								pSeries.addItem(lPair);

							}
						}
						

					} while (true);
					
				}

			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw new LoadException("Reading HEAD error!!!");
			}

		} catch (IOException ioe) {
			ioe.printStackTrace();
		}finally{
			try {
				disconnect();
			} catch (ProcessException e) {
				e.printStackTrace();
			}
		}
				
		return pSeries;  
	}
	
	private boolean isServerUrl(String filePath) {
		if (!filePath.startsWith("http://"))
			return true;
		try {
			URI uri = new URI(filePath);
			String host = uri.getHost();
			int port = uri.getPort() == -1 ? 80 : uri.getPort();
			return host != null && host.equalsIgnoreCase(settings.getHost()) && port == settings.getPort();
		} catch (URISyntaxException e) {
			return false;
		}
	}

	/**
	 * Reads a single reply line and reports whether it contains the text ignoring case, so
	 * "HTTP/1.0 200 ok" matches "200 OK"; linesOfText does not change how many lines are read.
	 */
	protected boolean expectResponse(String string, int linesOfText) throws IOException {
		boolean isString = false;
		String line;
	    line = readResponseLines(1);
		if (line.toUpperCase().indexOf(string.toUpperCase()) != -1)
			isString = true;

		return isString;
	}	
	
	/**
	 * Consumes reply lines until one contains the text ignoring case, returning true, or until the
	 * stream ends, returning false; a null string always reads to the end.
	 */
	protected boolean skipUntil(String string) throws IOException {
		boolean isString = false;
		String line;

		do {
			line = readResponse();
			if (line != null && string != null && line.toUpperCase().indexOf(string.toUpperCase()) != -1)
				isString = true;
		} while (line != null && !isString);

		return isString;
	}
	
	/**
	 * Maps a status line to HttpStatus by case-sensitive substring search in the order written,
	 * the first match winning and anything else giving UNKNOWN. Most checks need the exact reason
	 * phrase, so "HTTP/1.1 404 not found" gives UNKNOWN, while 401 needs only "401 ".
	 */
	protected HttpStatus parseStatusLine(String statusLine) {

		HttpStatus res = HttpStatus.UNKNOWN;

		if (statusLine.indexOf("200 OK") != -1)
			res = HttpStatus.OK_200;

		else if (statusLine.indexOf("301 Moved Permanently") != -1)
			res = HttpStatus.MOVED_PERMANENTLY_301;

		else if (statusLine.indexOf("302 Found") != -1)
			res = HttpStatus.FOUND_302;

		else if (statusLine.indexOf("307 Temporary Redirect") != -1)
			res = HttpStatus.TEMPORARY_REDIRECT_307;

		else if (statusLine.indexOf("400 Bad Request") != -1)
			res = HttpStatus.BAD_REQUEST_400;

		else if (statusLine.indexOf("401 ") != -1)
			res = HttpStatus.UNAUTHORIZED_401;

		else if (statusLine.indexOf("403 Forbidden") != -1)
			res = HttpStatus.FORBIDDEN_403;

		else if (statusLine.indexOf("404 Not Found") != -1)
			res = HttpStatus.NOT_FOUND_404;

		else if (statusLine.indexOf("405 Method Not Allowed") != -1)
			res = HttpStatus.METHOD_NOT_ALLOWED_405;

		else if (statusLine.indexOf("406 Not Acceptable") != -1)
			res = HttpStatus.NOT_ACCEPTABLE_406;

		else if (statusLine.indexOf("407 Proxy Authentication Required") != -1)
			res = HttpStatus.BAD_PROXY_AUTHENTICATION_407;

		else if (statusLine.indexOf("408 Request Timeout") != -1)
			res = HttpStatus.REQUEST_TIMEOUT_408;

		else if (statusLine.indexOf("410 Gone") != -1)
			res = HttpStatus.GONE_410;

		else if (statusLine.indexOf("411 Length Required") != -1)
			res = HttpStatus.LENGTH_REQUIRED_411;

		else if (statusLine.indexOf("413 Request Entity Too Large") != -1)
			res = HttpStatus.ENTITY_TOO_LARGE_413;

		else if (statusLine.indexOf("414 Request-URI Too Long") != -1)
			res = HttpStatus.URI_TOO_LONG_414;

		else if (statusLine.indexOf("415 Unsupported Media Type") != -1)
			res = HttpStatus.UNSUPPORTED_MEDIA_TYPE_415;

		else if (statusLine.indexOf("500 Internal Server Error") != -1)
			res = HttpStatus.INTERNAL_SERVER_ERROR_500;

		else if (statusLine.indexOf("502 Bad Gateway") != -1)
			res = HttpStatus.BAD_GATEWAY_502;

		else if (statusLine.indexOf("503 Service Unavailable") != -1)
			res = HttpStatus.SERVICE_UNAVAILABLE_503;

		else if (statusLine.indexOf("504 Gateway Timeout") != -1)
			res = HttpStatus.GATEWAY_TIMEOUT_504;

		else if (statusLine.indexOf("505 HTTP Version Not Supported") != -1)
			res = HttpStatus.HTTP_VERSION_NOT_SUPPORTED_505;

		return res;
	}
}
