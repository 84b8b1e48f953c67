/*
 * Runs one FTP control connection on its own thread. run reads client commands line by line,
 * answers each with a numeric reply, and serves a read-only view of the repository directory set
 * in LicenseConfig. File data goes over a passive-mode data socket, so PASV must come before RETR
 * or LIST, and RETR, SIZE, LIST and PASV need a successful PASS first. Every command restarts a
 * daemon Timer whose IdleTimeoutTask calls cleanup. cleanup is also reached from QUIT and from the
 * end of run, and it closes all sockets and resets the login state.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import javax.net.ServerSocketFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A ftp session handles an indivudual ftp connection.  A user connects
 * using a ftp client, this session manages that connection.
 */

public class FtpSession extends Thread {
	
	/**
	 * Package-visible so IdleTimeoutTask can log through the same logger.
	 */
	final static Logger log = LogManager.getLogger(FtpSession.class);

	private Socket controlSocket;

	private ServerSocket passiveServer;

	private Socket dataSocket;

	private String user = null;

	private boolean loggedIn = false;

	/**
	 * Read once, when the class loads; every session resolves client paths against this root.
	 */
	private final static String repositoryPath = LicenseConfig.getInstance()
			.getProperty("NetClientRepositoryPath");

	/**
	 * Milliseconds, so a session with no command for 30 seconds is ended.
	 */
	private static final int idleTimeout = 30000;

	private Timer idleTimer = null;

	private boolean running = false;

	
	public boolean isRunning() {
		return running;
	}

	/**
	 * Path.startsWith compares whole name elements, so a sibling such as "repo2" does not count as
	 * inside "repo". normalize removes ".." segments first, so a path that climbs above the root
	 * fails the check. A path string the platform can't parse counts as outside.
	 */
	private static boolean isInsideRepository(File f) {
		try {
			Path base = new File(repositoryPath.trim()).toPath().toAbsolutePath().normalize();
			Path target = f.toPath().toAbsolutePath().normalize();
			return target.startsWith(base);
		} catch (InvalidPathException e) {
			return false;
		}
	}

	/**
	 * Create a new ftp session using an existing control socket. Called for
	 * sessions created on the server.
	 * 
	 * @param controlSocket
	 *            the control socket for this connection
	 */
	public FtpSession(Socket controlSocket) {
		this.controlSocket = controlSocket;
		// Started at once, so a client that connects but never sends a command is still dropped
		// after the timeout; Timer(true) runs on a daemon thread.
		idleTimer = new Timer(true);
		idleTimer.schedule(new IdleTimeoutTask(this), idleTimeout);
	}

	/*
	 * (non-Javadoc) The thread method. Gets an input stream from the socket and
	 * processes the commands. <code>cleanup()</code> will be called to end this
	 * thread.
	 * 
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {

		if (repositoryPath.endsWith("/"))
			repositoryPath.substring(0, repositoryPath.length() - 1);
		


		log.debug(repositoryPath);
		

		// currentDir always keeps a trailing "/", so a file name can be appended to it directly.
		String currentDir = repositoryPath.trim();
		
		if(!currentDir.endsWith("/"))
			currentDir += "/";
		
		try {
			InetAddress add = controlSocket.getInetAddress();
			String ipAdress = add.getHostAddress();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					controlSocket.getInputStream()));
			PrintWriter out = new PrintWriter(controlSocket.getOutputStream(),
					true);
			out.println("220 Northwind server ");

			String line = "";
			// Cleared by QUIT, by a refused PASS, by stopSession and by cleanup; any of these ends
			// the loop.
			running = true;
			while (running) {
				line = in.readLine();
				// the client closed the connection
				if (line == null)
					break;
				// Blank lines are skipped before the timer reset, so they do not count as
				// activity.
				if (line.isEmpty())
					continue;
				/*
				 * Once a command has been read the idle timer is restarted
				 */
				log.debug(line);
				// Any non-blank line counts as activity. The old timer is cancelled and a fresh
				// 30-second one is scheduled.
				if(idleTimer != null){
					log.debug("Cancel timer ...");
					idleTimer.cancel();
					idleTimer = null;
				}
				idleTimer = new Timer(true);
				idleTimer.schedule(new IdleTimeoutTask(this), idleTimeout);

				// RETR
				if (line.toLowerCase().startsWith("retr")) {
					if (!loggedIn) {
						out.println("530 User not logged in");
						continue;
					}

					out.println("150 Binary data connection");
					String filename = line.substring(4);
					filename = filename.trim();
					try {
						File f = new File(currentDir+filename);
						// A name starting with "/" is resolved against the repository root instead
						// of the current directory.
						if(filename.startsWith("/")){
							f = new File(repositoryPath+filename);
						}
						if (dataSocket == null || dataSocket.isClosed()){
							// Blocks until the client connects to the port announced by PASV. An
							// open data socket is reused.
							dataSocket = passiveServer.accept();
						}
						if (!f.exists() || !isInsideRepository(f)) {
							throw new IOException();
						}
						try{
							// The part before the last dot is read as a packet number. For
							// example, "12.pkg" with PacketNumber 10 gives 12 > 10, so the
							// IOException leads to a 550 reply. A non-numeric name throws
							// NumberFormatException, which the generic catch only logs, so the
							// transfer goes ahead.
							if(f.getName().endsWith(".pkg")){ 
								int fileNo = Integer.valueOf(f.getName().substring(0, f.getName().lastIndexOf('.')));
								int packetNo = Integer.valueOf(LicenseConfig.getInstance().getProperty("PacketNumber"));
								log.debug("Compare "+fileNo+"  > "+packetNo);
								if(fileNo > packetNo)
									throw new IOException("Requested packet is larger then maximal");
							
							}
						}catch(IOException e){
							throw e;
						}catch(Exception e){
							log.debug("Exception during retreive "+e.getLocalizedMessage());
						}
						log.debug("Retrieve file :: "+f);
						
						if(idleTimer != null){
							log.debug("Cancel timer ...");
							idleTimer.cancel();
							idleTimer = null;
						}
						idleTimer = new Timer(true);
						// The timeout is widened to 150000 ms (150 s) for the transfer. The next
						// command resets it to 30 s.
						idleTimer.schedule(new IdleTimeoutTask(this), 150000);
						
						FileInputStream fis = new FileInputStream(f);
						byte[] data = new byte[1024];
						int c;
						while ((c = fis.read(data)) != -1) {
							dataSocket.getOutputStream().write(data, 0, c);
						}
						// Closing the data socket marks the end of the file for the client; the
						// next RETR or LIST accepts a new connection.
						dataSocket.close();
						fis.close();
						out.println("226 transfer complete");
					}catch (IOException e1) {
						if(!dataSocket.isClosed()){
							log.debug("Socket not closed !!!");
							dataSocket.close();
						}
						log.debug("File unavailable...");
						out.println("550 File unavailable ");
						continue;
					}					
					continue;
				}
				
				else if (line.toLowerCase().startsWith("size")) {
					if (!loggedIn) {						
						log.debug("SIZE :: unauthorized");
						out.println("530 User not logged in");
						continue;
					}
					
					String filename = line.substring(4);
					filename = filename.trim();
					File f = new File(currentDir+"/"+filename);
					// A path outside the repository reports size 0 rather than an error.
					long size = isInsideRepository(f) ? f.length() : 0;
					
					
					try{
						if(f.getName().endsWith(".pkg")){ 
							int fileNo = Integer.valueOf(f.getName().substring(0, f.getName().lastIndexOf('.')));
							int packetNo = Integer.valueOf(LicenseConfig.getInstance().getProperty("PacketNumber"));
							log.debug("Compare "+fileNo+"  > "+packetNo);
							// Packets above PacketNumber also report 0, using the same number
							// parsing as RETR.
							if(fileNo > packetNo)							
								size = 0;							
						}
					}catch(Exception e){
						log.debug("Exception during list "+e.getLocalizedMessage());
					}
					
					log.debug(size);
					out.println("213 " + size);
					continue;
				}
				

				else if (line.toLowerCase().startsWith("type")) {
					out.println("200 TYPE is now 8-bit binary");
					continue;
				}

				else if (line.toLowerCase().startsWith("mdtm")) {

					// substring(5) skips "mdtm" plus the following space; trim removes any
					// leftover whitespace.
					String filename = line.substring(5);
					filename = filename.trim();
					File f = new File(currentDir+"/"+filename);
					if (!f.exists() || !isInsideRepository(f)) {
						out.println("550 Can't check for file existence");
						continue;
					}

					Date lastModified = new Date(f.lastModified());
					SimpleDateFormat simpleDate = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					// The reply uses the 14-digit yyyyMMddHHmmss form in the JVM's default time
					// zone.
					out.println("213 " + simpleDate.format(lastModified));

				}

				else if (line.toLowerCase().startsWith("quit")) {
					out.println("221 BYE");
					// cleanup sends its own "221 BYE" as well, then clears running, so the loop
					// exits after this continue.
					cleanup();
					continue;
				}

				else if (line.toLowerCase().startsWith("user")) {
					String userName = line.substring(4);
					user = userName.trim();

					out.println("331 Password");
					continue;
				}

				// PASS
				else if (line.toLowerCase().startsWith("pass")) {
					String pass = line.substring(4);
					pass = pass.trim();
					// The result depends only on the client's address through LicenceStore, not on
					// the password text. A refusal clears running, and the finally block then
					// closes the connection.
					if (LicenceStore.isAllowed(ipAdress)) {
						LicenceStore.registerUser(ipAdress);
						loggedIn = true;
						out.println("230 " + LicenseConfig.getInstance().getSuperMask() );
					} else {
						out.println("552 Access not allowed");
						running = false;
					}
					continue;
				}

				// PWD
				else if (line.toLowerCase().startsWith("pwd")) {
					// Strips the repository prefix, so the client sees paths relative to the root;
					// a currentDir equal to the root plus "/" shows as "/".
					out.println("257 \""+ currentDir.substring(repositoryPath.length()) +"\" is current directory");
					
					continue;
				}
				else if (line.toLowerCase().startsWith("sys")) {
					out.println("215 " + "UNIX Type: L8");
					continue;
				}

				else if (line.toLowerCase().startsWith("pasv")) {
					if (!loggedIn) {
						out.println("530 User not logged in");
						continue;
					}
					if (passiveServer == null) {
						ServerSocketFactory af = ServerSocketFactory
								.getDefault();
						passiveServer = af.createServerSocket();
						// Binding to null picks an ephemeral port on any local address. The socket
						// is kept for the rest of the session.
						passiveServer.bind(null);
						
					}
					
					String ip = controlSocket.getLocalAddress()
							.getHostAddress();
					ip = ip.replace('.', ',');
					
					// The port is sent as two bytes: for 50000, 50000/256 = 195 and 50000%256 =
					// 80, giving ",195,80". The dots of the local address become commas.
					ip = ip + "," + passiveServer.getLocalPort() / 256 + ","
							+ passiveServer.getLocalPort() % 256;
					log.debug(passiveServer.getLocalPort());
					out.println("227 Entering Passive Mode (" + ip + ")");
					continue;
				}

				else if (line.toLowerCase().startsWith("list")) {
					if (!loggedIn) {
						log.debug("User not authorized !!! ");
						out.println("530 User not logged in");
						continue;
					}
					try {						
						out.println("150 ASCII data");

						if (dataSocket == null || dataSocket.isClosed()) {
							dataSocket = passiveServer.accept();
						}

						PrintWriter pr = new PrintWriter(
								dataSocket.getOutputStream(), true);
						StringBuffer fileInfo;
						
						File dir = new File(currentDir);
						log.debug("Dir :: "+currentDir);
						File[] files = dir.listFiles();
						// Lines mimic a Unix "ls -l" listing with fixed permissions and owner.
						// Packets above PacketNumber are left out.
						for (int i = 0; i < files.length; i++) {
							
							/*Ako se radi o paketu, provjeri da li je trazeni paket veci od dopustenog*/
							try{
								if(files[i].getName().endsWith(".pkg")){ 
									int fileNo = Integer.valueOf(files[i].getName().substring(0, files[i].getName().lastIndexOf('.')));
									int packetNo = Integer.valueOf(LicenseConfig.getInstance().getProperty("PacketNumber"));
									log.debug("Compare "+fileNo+"  > "+packetNo);
									if(fileNo > packetNo)
										continue;
								}
							}catch(Exception e){
								log.debug("Exception during list "+e.getLocalizedMessage());
							}
							fileInfo = new StringBuffer();
							final SimpleDateFormat simpleDate = new SimpleDateFormat("MMM dd HH:mm");							
							if (files[i].isDirectory()) {
								fileInfo.append("dr-------- 1 ");
							} else {
								fileInfo.append("-r-------- 2 ");
							}
							fileInfo.append("northwind ");
							fileInfo.append("northwind ");
							fileInfo.append(files[i].length() + " ");
							// 2*60*60*1000 = 7200000 ms, so each listed time is shown two hours
							// earlier than the file's modification time.
							fileInfo.append(simpleDate.format(new Date(files[i].lastModified() - 2*60*60*1000)));
							pr.println(fileInfo.toString() + " " + files[i].getName());
						}
						dataSocket.close();
						out.println("226 transfer complete");

					} catch (IOException e) {} 					
					continue;
				}

				else if (line.toLowerCase().startsWith("cwd")) {
					if (line.substring(3).trim().startsWith("/")) {
						File f = new File(repositoryPath+line.substring(3).trim());
						if (!f.exists() || !isInsideRepository(f)) {
							log.debug(repositoryPath
									+ line.substring(3));
							out.println("550 Can't change directory to " + line.substring(3)
									+ " : No such file or directory");
							continue;
						}

						out.println("250 OK. Current directory is "+ repositoryPath
								+ line.substring(3));
						// An absolute target replaces currentDir. A relative one is appended to it
						// below. Both restore the trailing "/".
						currentDir = repositoryPath
								+ line.substring(3).trim();
						if(!currentDir.endsWith("/"))
							currentDir += "/";
						continue;
					} else {
						File f = new File(currentDir
								+ line.substring(3).trim());
						if (!f.exists() || !isInsideRepository(f)) {
							log.debug(currentDir
									+ line.substring(3));
							out.println("550 Can't change directory to " + line.substring(3)
									+ " : No such file or directory");
							continue;
						}
						out.println("250 OK. Current directory is "+ currentDir
								+ line.substring(3));
						currentDir += line.substring(3).trim();
						if(!currentDir.endsWith("/"))
							currentDir += "/";
						continue;
					}

				} else {
					out.println("502 Command not suported");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after QUIT, a client disconnect, a refused PASS or an exception. cleanup
			// null-checks every resource, so running it again is harmless.
			cleanup();
		}

	}

	/**
	 * Closing the control socket makes the blocking readLine in run fail, so the thread leaves its
	 * loop and cleans up.
	 */
	public void stopSession(boolean arg) {
		running = false;
		try {
			if (controlSocket != null && !controlSocket.isClosed()) {
				controlSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Can be called from the timer thread as well as the session thread. Each resource is closed
	 * only if it is still open, then nulled, so repeated calls do nothing more.
	 */
	final void cleanup() {
		try {
			if(idleTimer != null)
				idleTimer.cancel();
		} catch (Exception e) {
		}
		idleTimer = null;
		try {
			if (passiveServer != null && !passiveServer.isClosed()) {
				passiveServer.close();
			}
		} catch (IOException e) {
		}
		passiveServer = null;

		try {
			if (dataSocket != null && !dataSocket.isClosed()) {
				dataSocket.close();
			}
		} catch (IOException e) {
		}
		dataSocket = null;
		try {
			if (controlSocket != null && !controlSocket.isClosed()) {
				// A BYE is sent before closing, so clients dropped for idleness also get a closing
				// reply.
				controlSocket.getOutputStream().write("221 BYE\n".getBytes());
				controlSocket.close();
			}
		} catch (IOException e) {
		}
		controlSocket = null;
		loggedIn = false;
		running = false;
		user = null;
	}
}
