/*
 * Runs one server update pass. It first refreshes the licence count and application type from the
 * registration service. It then downloads application jars through JarUpdater and numbered .pkg
 * packets through a Connection2, either via proxy or directly depending on the FTP proxy settings.
 * Packets are fetched in sequence after the configured PacketNumber until one is reported empty or
 * absent, with the counter advanced and the licence server restarted after each. Progress goes to
 * ConsoleDialog, a jar result above 100 ends the process, and a ConfigException is passed back to
 * the caller after it is reported.
 */
package unnamed;

import com.synevio.paragraph.network.server.dispecher.DispecherServer;

import java.awt.HeadlessException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerUpdateTask {

	static private final Logger LOG = LogManager.getLogger(ServerUpdateTask.class);

	/**
	 * Connection for packet size checks and requests, rebuilt on every run from the current
	 * connection settings and user folder.
	 */
	private Connection2 downloader = null;

	public void run() throws ConfigException {
		try {
			ConsoleDialog.appendLine("Početak ažuriranja: " + new Date());

			// Try to retreive number of Licences
			RegistrationClient registrationClient = new RegistrationClient(LicenseConfig.getInstance().getProperty("Username"));
			// Resolved in three steps, each later step overriding only when it succeeds: default
			// 1, then the saved LastSessionLicenceNumber, then the server reply. With "5" in the
			// config and a request that throws, the count stays 5.
			int licenceCount = 1;
			try {
				licenceCount = Integer.parseInt(LicenseConfig.getInstance().getProperty("LastSessionLicenceNumber"));
			} catch (Exception e) {
				LOG.warn("Could not parse last session licence Id from config!");
			}
			try {
				licenceCount = Integer.parseInt(registrationClient.requestLicence());
				// The server value is saved as the fallback for a later run that cannot reach the
				// server, and the licence server is restarted to pick up the new count.
				LicenseConfig.getInstance().setProperty("LastSessionLicenceNumber", Integer.toString(licenceCount));
				LicenceStore.restartServer();
			} catch(Exception e) {
				LOG.warn("Could not parse Licence number from server response!");
				e.printStackTrace();
			}
			LOG.debug("LICENCE NUMBER: " + licenceCount);
			// A negative count leaves the number held by LicenceStore unchanged, and a dialog
			// appears only in GUI mode.
			if(licenceCount < 0) {
				if(DispecherServer.guiMode)
					LicenceStore.showMessage(null, "Problem sa brojem licenci na serveru.", "Paragraf Lex", 1);
				LOG.warn("Problem sa HTTP serverom. Licences number could not be retreived!");
			} else {
				LicenceStore.setLicenceNumber(licenceCount);
			}
			LicenceStore.trimUsers(licenceCount);

			// Try to retreive Application Type
			registrationClient = new RegistrationClient(LicenseConfig.getInstance().getProperty("Username"), LicenseConfig.getInstance().getProperty("Password"));
			// The application type request uses a second client built with both username and
			// password; a non-numeric reply makes Long.valueOf throw, so SuperMask keeps its old
			// value.
			try {
				Long applicationTypeLong = Long.valueOf(registrationClient.requestAppType());
				LicenseConfig.getInstance().setProperty("SuperMask", String.valueOf(applicationTypeLong));
			} catch(Exception e) {
				if(DispecherServer.guiMode)
					LicenceStore.showMessage(null, "Problem sa tipom pretplate na serveru.", "Paragraf Lex", 1);
				LOG.warn("Problem sa HTTP serverom. Application Type could not be retreived!");
			}
			LicenseConfig.getInstance().saveConfig();

			// Update packets
			Integer packetNumber = Integer.parseInt(LicenseConfig.getInstance().getProperty("PacketNumber"));
			// PacketNumber was parsed just above; a missing or non-numeric value makes parseInt
			// throw, and the generic handler below ends the pass before any download.
			String userFolder = LicenseConfig.getInstance().getProperty("UserFolder");

			// Use the proxy only when its settings are complete
			if(LicenseConfig.getInstance().getProperty("FTPProxyUse").equals("yes")
					 && LicenseConfig.getInstance().getProperty("FTPProxyHost")!=null
					 && LicenseConfig.getInstance().getProperty("FTPProxyPort")!=null
					 && LicenseConfig.getInstance().getProperty("FTPProxyUsername")!=null
					 && LicenseConfig.getInstance().getProperty("FTPProxyPassword")!=null
					 && !LicenseConfig.getInstance().getProperty("FTPProxyHost").trim().equals("")
					 && !LicenseConfig.getInstance().getProperty("FTPProxyPort").trim().equals(""))
			{
				LOG.debug("Azuriranje preko Proxy-ja");
				// A complete proxy setup gives the connection both proxy and server settings;
				// otherwise it is built with server settings only.
				downloader = new Connection2(ConnectionSettings.createProxySettings(), ConnectionSettings.createServerSettings(), userFolder);
			} else {
				downloader = new Connection2(ConnectionSettings.createServerSettings(), userFolder);
			}

			// Proxy
			if(LicenseConfig.getInstance().getProperty("FTPProxyUse").equals("yes")
					 && LicenseConfig.getInstance().getProperty("FTPProxyHost")!=null
					 && LicenseConfig.getInstance().getProperty("FTPProxyPort")!=null
					 && LicenseConfig.getInstance().getProperty("FTPProxyUsername")!=null
					 && LicenseConfig.getInstance().getProperty("FTPProxyPassword")!=null
					 && !LicenseConfig.getInstance().getProperty("FTPProxyHost").trim().equals("")
					 && !LicenseConfig.getInstance().getProperty("FTPProxyPort").trim().equals(""))
			{
				// The same test picks the flow: through the proxy, the connection is opened before
				// every packet and closed after each saved one, while the direct flow connects
				// once for the whole pass.
				LOG.debug(" ----- Dispecher Server Updater via PROXY ------ ");

				// JAR UPDATE -------------------------------------
				ConsoleDialog.appendLine("Ažuriranje aplikacija ... ");
				JarUpdater jarUpdater = new JarUpdater(true);
				jarUpdater.setUseUserFolder(true);
				// A positive result means jars were fetched; above 100, the user is told the
				// server executable was replaced and the JVM exits before any packet is requested.
				int result = jarUpdater.downloadJars(null);
				if(result > 0) {
					LOG.debug("Files downloaded: ");
					if(result > 100) {
						LicenceStore.showMessage(null, "Zamenjen je izvršni fajl servera !\n Nephodno je ponovo startovati server !","Upozorenje", 2);
						System.exit(0);
					}
				} else {
					LOG.debug("Nothing for download !!!");
				}

				ConsoleDialog.appendLine("Ažuriranje paketa ... ");
				// packetNumber is incremented before each size check, so with PacketNumber 41 the
				// loop asks for 42.pkg, then 43.pkg and so on, stopping at the first size of zero
				// or less or at a null stream.
				while(true) {
					downloader.connect();
					if(downloader.getSize(++packetNumber + ".pkg") > 0) {
						ConsoleDialog.appendLine("Preuzimanje paketa: " + packetNumber);
						InputStream s = downloader.request(packetNumber + ".pkg");

						if(s != null) {
							ConsoleDialog.appendLine("Paket " + packetNumber + " je uspešno preuzet.");
							s.close();

							// Save responce to file ----------------------------------------------------
							FileOutputStream out = new FileOutputStream(LicenseConfig.getInstance().getProperty("NetClientRepositoryPath") + "/" + packetNumber + ".pkg");
							// The target file is named after the packet number, such as 42.pkg,
							// inside NetClientRepositoryPath, and is written in chunks of up to
							// 8192 bytes.
							byte[] buf = new byte[8192];
							int len;
							while(-1 != (len = s.read(buf))) {
								out.write(buf, 0, len);
							}
							out.close();
							// Config settings ----------------------------------------------------------
							LicenseConfig.getInstance().setProperty("PacketNumber", Integer.toString(packetNumber));
							// PacketNumber is set right after each file is written, so it names
							// the last packet saved, and the licence server restarts once per
							// packet.
							LicenceStore.restartServer();
							// Disconnect
							downloader.disconnect();

							if(result > 100) {
								LicenceStore.showMessage(null, "Zamenjen je izvršni fajl servera !\n Nephodno je ponovo startovati server !", "Upozorenje", 2);
								System.exit(0);
							}
						} else {
							break;
						}
					} else {
						break;
					}
				}
			} else {
				downloader.connect();
				LOG.debug(" ----- Server Updater DIRECT ------ ");

				// JAR UPDATE -------------------------------------
				ConsoleDialog.appendLine("Ažuriranje aplikacija ... ");
				JarUpdater jarUpdater = new JarUpdater(true);
				jarUpdater.setUseUserFolder(true);
				int result = jarUpdater.downloadJars(null);
				if(result > 0) {
					LOG.debug("Files downloaded: ");
					if(result > 100) {
						LicenceStore.showMessage(null, "Zamenjen je izvršni fajl servera !\n Nephodno je ponovo startovati server !", "Upozorenje", 2);
						System.exit(0);
					}
				} else {
					LOG.debug("Nothing for download !!!");
				}
				// Update packets
				ConsoleDialog.appendLine("Ažuriranje paketa ... ");
				while(true) {
					if(downloader.getSize(++packetNumber + ".pkg") > 0) {
						ConsoleDialog.appendLine("Preuzimanje paketa: "+packetNumber);
						InputStream s = downloader.request(packetNumber + ".pkg");
						if(s != null) {
							ConsoleDialog.appendLine("Paket " + packetNumber + " je uspešno preuzet.");
							s.close();
							// Save responce to file ----------------------------------------------------
							FileOutputStream out = new FileOutputStream(LicenseConfig.getInstance().getProperty("NetClientRepositoryPath") + "/" + packetNumber + ".pkg");
							byte[] buf = new byte[8192];
							int len;
							while(-1 != (len = s.read(buf))) {
								out.write(buf, 0, len);
							}
							out.close();
							// Config settings ----------------------------------------------------------
							LicenseConfig.getInstance().setProperty("PacketNumber", Integer.toString(packetNumber));
							LicenceStore.restartServer();
						} else {
							break;
						}
					} else {
						break;
					}
				}
				downloader.disconnect();

				// Restart server posle update-a jar-a ************************************
				if(result > 100) {
					LicenceStore.showMessage(null, "Zamenjen je izvršni fajl servera !\n Nephodno je ponovo startovati server !","Upozorenje", 2);
					System.exit(0);
				}
			}
		} catch (StoreException e) {
			LOG.debug("Download exception!!!");
		} catch (MessageException e) {
	          // A MessageException is reported as a proxy authorization failure, and its own
	          // message is shown in a dialog over the main window.
	          ConsoleDialog.appendLine("\nGreška!\nProverite podatke za proxy autorizaciju !\n");
	          LicenceStore.showMessage(DispecherServer.getInstance().mainWindow, e.getMessage(), "Upozorenje", 2);
	    	  LOG.debug("Wrong proxy authorization");
	    	  e.printStackTrace();
		} catch (ConfigKeyException e) {
			// A ConfigKeyException marks the update as denied. If the service reports the account
			// deactivated, Username, ControlCode and Password are blanked and the user file is
			// deleted; the dispatcher is stopped after that check.
			DispecherServer.getInstance().showUpdateDenied(true);
			try {
				RegistrationClient checkDeactivated = new RegistrationClient(LicenseConfig.getInstance().getProperty("Username"));
				if(checkDeactivated.checkDeactivated()) {
					LOG.debug("Pre brisanja licence");
					LicenseConfig.getInstance().setProperty("Username", "");
					LicenseConfig.getInstance().setProperty("ControlCode", "");
					LicenseConfig.getInstance().setProperty("Password", "");

					if(LicenseConfig.deleteUserFile() == true)
					{
						LOG.debug("Licenca uspesno obrisana!!");
					}
					else
					{
						LOG.debug("Licenca nije obrisana!!");
					}
				}
			}
			catch (HeadlessException e1) {
				e1.printStackTrace();
			}
			DispecherServer.getInstance().stopDispatcher();
			e.printStackTrace();
		} catch (ConfigException e) {
			// A ConfigException is treated as no internet connection; the dialog and console text
			// appear only in GUI mode, and rethrowing skips the closing console line.
			e.printStackTrace();
			LOG.debug("NO NET :: " + e.getLocalizedMessage());
			if(DispecherServer.guiMode) {
				LicenceStore.showMessage(DispecherServer.getInstance().mainWindow, "Ne postoji veza sa Internetom !" + e.getLocalizedMessage(), "Upozorenje", 2);
				ConsoleDialog.appendLine("\nGreška!\nNe postoji veza sa Internetom !\n" + e.getLocalizedMessage());
			}
			throw e;
		} catch (Exception e) {
			// Any other failure, including an unparsable PacketNumber, is only printed, and the
			// pass then ends normally.
			e.printStackTrace();
		}
   	 // Reached after a finished pass or any handled exception except ConfigException, but never
   	 // after a System.exit following a jar replacement.
   	 ConsoleDialog.appendLine("Kraj ažuriranja: " + new Date());
	}

}
