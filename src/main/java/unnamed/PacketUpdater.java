/*
 * Applies update packets found under basePath. applyUpdate reads info.dat as a serialized stream
 * holding the name of the newest packet and a list of licence entries. It matches the configured
 * credentials against that list and updates the super mask. On a match it runs a silent jar
 * download, then copies each packet newer than the current PacketNumber into the network client
 * repository through copyPacket. LicenseConfig is the shared state: PacketNumber picks the
 * starting point and is rewritten for each packet before that packet is copied. Progress messages
 * go to the optional LogSink.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PacketUpdater {

	private final Logger logger = LogManager.getLogger( PacketUpdater.class );
	
	/**
	 * Directory that holds the info file and the packet files; the default "." resolves against
	 * the working directory.
	 */
	private String basePath = ".";
	/**
	 * Read by applyUpdate in a fixed order: first a String naming the last packet, then an
	 * ArrayList of ListMetadata.
	 */
	private String infoFileName = "info.dat";
	// status listener
	private LogSink statusListener = null;

	public PacketUpdater() {}

	public PacketUpdater(final LogSink statusListener) {
		this.statusListener = statusListener;
	}

	public PacketUpdater(final String path) {
		basePath = path;
	}

	public PacketUpdater(final String path, final LogSink statusListener) {
		this.statusListener = statusListener;
		basePath = path;
	}


	/**
	 * Kopira paket iz osnovnog direktorijuma u repozitorijum mreznog klijenta,
	 * pod imenom trenutnog broja paketa.
	 *
	 */
	public boolean copyPacket(final String packetName) {
		// Returns true only when every byte was copied. The destination is named from the
		// PacketNumber property, not from packetName, so PacketNumber 42 always writes 42.pkg
		// whatever the source name is.
		boolean res = false;
		final String packetNumber = LicenseConfig.getInstance().getProperty("PacketNumber");
		// A missing or non-numeric PacketNumber throws NumberFormatException here, outside the
		// try, so it reaches the caller instead of producing false.
		final int packetNumberInt = Integer.parseInt(packetNumber);
		try {
			InputStream in = new FileInputStream(new File(basePath + "/" + packetName));
			OutputStream out;
			out = new FileOutputStream(LicenseConfig.getInstance().getProperty("NetClientRepositoryPath") + "/" + packetNumberInt + ".pkg");
			// Copies in 8192-byte chunks; read returns -1 at end of file, and len may be smaller
			// than the buffer on the last chunk.
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.close(); in.close();
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}


	/**
	 * Vrsi kopiranje najnovijeg paketa sa CD-a.
	 *
	 */
	public int applyUpdate( ) {
		// Counts the packets handled by the loop below; it is returned even when a later step
		// throws, so it is the number processed so far.
		int retVal = 0;
		try {
			if (statusListener != null) statusListener.log("Skidanje paketa sa CD-a:");
			final String packetNumber = LicenseConfig.getInstance().getProperty("PacketNumber");
			int packetNumberInt = Integer.parseInt(packetNumber);
			// Packets are compared by their numbers, so 9.pkg comes before 12.pkg.
			final String currentPacketName = packetNumberInt + ".pkg";
			String lastPacketName = null;
			
			logger.debug("Absolute file path: " + new File(basePath + "/" + infoFileName+"a").getAbsolutePath());
			
			// Objects must be read in the order they were written: the String first, then the list
			// further down, which depends on this first read.
			FileInputStream infoFileIn = new FileInputStream( new File(basePath + "/"+infoFileName) );
			// Wrapped so that only an allowed set of classes can be deserialized from the info
			// file.
			ObjectInputStream ois = openInfoStream(infoFileIn);
			lastPacketName = (String)ois.readObject();
			final int lastPacketNumber = Integer.parseInt(lastPacketName.substring(0, lastPacketName.indexOf('.')));
	
			if (statusListener != null) statusListener.log("Aplikacija a\u017eurna sa paketom " + currentPacketName + ".");
			if (statusListener != null) statusListener.log("Poslednji paket update-a: " + lastPacketName + ".");
			
			// Licencni podaci sa CD-a se citaju samo ako aplikacija nije novija od CD-a.
			if (packetNumberInt <= lastPacketNumber) {
	
				// Reached only when the current number is at or before the last one. With current
				// 41.pkg and last 45.pkg the block runs; with 46.pkg it is skipped and the file is
				// just closed.
				Integer licenceCount = 0;
	
				// Credentials are matched by the hashCode of the upper-cased strings, so the match
				// ignores case; a null property throws here and ends the update through the outer
				// catch.
				Integer appIdHash = LicenseConfig.getInstance().getProperty("Username").toUpperCase().hashCode();
				Integer lickeyHash = LicenseConfig.getInstance().getProperty("Password").toUpperCase().hashCode();
	
				ArrayList<ListMetadata> doubleList = new ArrayList<ListMetadata>();
				doubleList = ( ArrayList<ListMetadata> )ois.readObject();
				ListMetadata meta;
				boolean isLicenceMatched = false;
	
				// Starts as an empty ListMetadata. After the loop it holds the matched entry, or
				// the last entry examined when nothing matched; the super mask step reads its
				// timestamp only after a match.
				meta = new ListMetadata();
	
				logger.debug("!!!!!!!!!! AppID: " + LicenseConfig.getInstance().getProperty("Username"));
				logger.debug("!!!!!!!!!! LicID: ****");
				logger.debug("!!!!!!!!!! AppHash: " + appIdHash);
				logger.debug("!!!!!!!!!! LicHash: " + lickeyHash);
	
				// Linear search: the first entry whose two ids both equal the local hashes wins
				// and stops the loop, so later duplicates are ignored.
				for(int i=0;i<doubleList.size();i++) {
					meta = doubleList.get(i);

					logger.debug("!!!!!!!!! Searching App and Lic ID...");
					logger.debug("!!!!!!!!!! CD AppHash: " + meta.getFirstId());
					logger.debug("!!!!!!!!!! CD LicHash: " + meta.getSecondId());
	
					if(meta.getFirstId().equals( appIdHash ) && meta.getSecondId().equals( lickeyHash ))
					{
						logger.debug("!!!!!!!!! App and Lic ID found !!!!!!!!");
						licenceCount = meta.getCount();
						isLicenceMatched = true;
						break;
					}
				}
	
	
				logger.debug("Final updating packet: " + lastPacketName);
				// Set supermask: only the matched licence's entry gives it
				if (isLicenceMatched) try {
					// intValue keeps only the low 32 bits of the parsed value.
					int timeStamp = Long.valueOf(meta.getTimestamp()).intValue();
					if (DocumentFilter.getInstance().updateSuperMask( (int)LicenseConfig.getInstance().getSuperMask(), timeStamp ) ) {
						// SuperMask is stored only when updateSuperMask reports true.
						LicenseConfig.getInstance().setProperty("SuperMask", String.valueOf(meta.getTimestamp()));
					}
				} catch (NumberFormatException nfe) {
					logger.debug("escape");
					// In this fallback the result of updateSuperMask is ignored and SuperMask is
					// not stored.
					int timeStamp = 268435455;  // 1111 1111 1111 1111 1111 1111 1111
					DocumentFilter.getInstance().updateSuperMask( (int)LicenseConfig.getInstance().getSuperMask(), timeStamp );
				}
				
				if(isLicenceMatched)
				{
					logger.debug("Number of licences: " + licenceCount.toString());
					// The licence count is set before the download, so it is already applied if
					// the download ends the process.
					LicenceStore.setLicenceNumber(licenceCount);
					
					logger.debug("Update aplikacije sa Cd-a");
					JarDownloader jw = new JarDownloader(basePath);
					jw.setSilentMode(true);
					// A result above 0 means files were fetched. Above 100, a warning is shown,
					// the server is restarted and this JVM exits, so nothing after that runs.
					int retVal2 = jw.downloadJars(null);
	
					if (retVal2 > 0) {
						logger.debug("Files downloaded: ");
						if (retVal2 > 100) {
							LicenceStore.showMessage(null, "Zamenjen je izvr\u0161ni fajl servera !\n Nephodno je ponovo startovati server !", "Upozorenje", 2);
							LicenceStore.restartServer();
							System.exit(0);
						}
					} else {
						logger.debug("Nothing for download !!!");
					}
					// Obradi sve pakete posle trenutnog, do poslednjeg paketa sa CD-a
					boolean availablePackets = true;
					while (availablePackets) {
						// Walks consecutive numbers from current+1: with PacketNumber 41 and last
						// 43.pkg it handles 42 and 43, then stops at 44.pkg.
						packetNumberInt++;
						
						if(packetNumberInt <= lastPacketNumber){
							// PacketNumber is written before copyPacket because copyPacket names
							// its destination from it; the server is restarted for every packet.
							LicenseConfig.getInstance().setProperty("PacketNumber", Integer.toString(packetNumberInt));
							LicenceStore.restartServer();
							
							if (statusListener != null) statusListener.log("Ekstrakcija paketa: " + packetNumberInt + ".pkg");
							copyPacket(packetNumberInt + ".pkg");
							if (statusListener != null) statusListener.log("Paket uspe\u0161no obra\u0111en! ");
							retVal++;
						}else availablePackets = false;
					}
				}
			}

			infoFileIn.close();
		} catch (Exception e) {
			// Any failure ends here, including a missing info file or a bad cast; only a missing
			// file produces a message for the listener.
			if (e instanceof FileNotFoundException && this.statusListener != null) this.statusListener.log("Pogresna putanja do fajla!");
			e.printStackTrace();
		}
		return retVal;
	}


	/**
	 * Accepts classes directly in java.lang, exactly java.util.ArrayList, and anything in this
	 * class's package or its subpackages. Any other class name in the stream makes readObject
	 * throw InvalidClassException; java.lang.String passes, while java.util.HashMap does not.
	 */
	private static ObjectInputStream openInfoStream(final InputStream in) throws IOException {
		final String ownPackage = PacketUpdater.class.getPackage().getName() + ".";
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				final String name = desc.getName();
				// The indexOf check rejects java.lang subpackages: in java.lang.reflect.Proxy a
				// dot follows the prefix, so it fails.
				if ((name.startsWith("java.lang.") && name.indexOf('.', "java.lang.".length()) < 0)
						|| name.equals("java.util.ArrayList")
						|| name.startsWith(ownPackage)) {
					return super.resolveClass(desc);
				}
				throw new InvalidClassException(name, "Unexpected class in info file");
			}
		};
	}

	private void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}

}
