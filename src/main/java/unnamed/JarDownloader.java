/*
 * Copies application files from a source tree into a local directory when the local copy is
 * missing or older, and counts what was copied. The source tree starts at remoteBase and is read
 * through java.io.File. downloadJars and downloadJarsWithLog split AppUtils.updaterJarNames on
 * commas and hand each name to downloadFile, trying the SilentPrefix path first and then the
 * VerbosePrefix path; a non-empty result means a copy happened. For paths containing "verbose",
 * downloadFile asks the user once through a dialog and keeps the answer in state for the life of
 * the instance. localDir is also instance state: a "_client" path rewrites it, and later calls
 * keep using the rewritten value.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JarDownloader {
    /**
     * Target directory for copies. It starts as the working directory and is overwritten by
     * downloadFile whenever a path contains clientSuffix, so it is not reset between calls.
     */
    private String localDir = ".";
    /**
     * Root prefix of source paths. The one-argument constructor makes it end in a separator. The
     * no-argument constructor leaves it at this initial value, which makes downloadFile return an
     * empty stream at once.
     */
    private String remoteBase = "";
    /**
     * Substring that marks a source path as needing user confirmation before copying.
     */
    private static final String verboseMarker = new String("verbose");
    private static final String pathSeparator = new String("/");
    /**
     * When true, verbose paths are copied without the confirmation dialog.
     */
    private boolean silentMode = false;
    /**
     * Chooses which LicenseConfig property, ClassicClientRepositoryPath or
     * NetClientRepositoryPath, roots the local directory for client paths.
     */
    private boolean classicMode = false;

    /**
     * Marks a source path whose text after this suffix, up to the last separator, names a client
     * subdirectory. Files on such paths also never get the +100 checksum bonus.
     */
    private static final String clientSuffix = new String("_client");

    private static final Logger logger = LogManager.getLogger(JarDownloader.class);


    /**
     * Remembered answer to the update dialog, shared by all verbose downloads of this instance.
     * first shows the dialog, yes copies without asking, and no skips every later verbose file.
     * The field is public, so callers can preset or reset it.
     */
    public DownloadChoice state;

    public JarDownloader() {
        state = DownloadChoice.first;
    }

    /**
     * Appends a separator only when the trimmed value lacks one, but stores the untrimmed value;
     * for example "D:/cd" becomes "D:/cd/". A null argument throws NullPointerException.
     */
    public JarDownloader(String remoteBase) {
        if (!remoteBase.trim().endsWith(pathSeparator)) {
            remoteBase = remoteBase + pathSeparator;
        }
        this.remoteBase = remoteBase;
        state = DownloadChoice.first;
    }


    /**
     * Returns the copied bytes, or an empty stream when nothing was copied. Callers read size() >
     * 0 as a successful copy, so an empty source file also counts as not copied. A copy happens
     * only when the local target is missing, or when it is strictly older than a source whose
     * modification time is after the epoch.
     */
    public ByteArrayOutputStream downloadFile(String fileRemotePath, String fileLocalBasePart, JDialog mainForm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (remoteBase == "" || fileRemotePath == null || fileLocalBasePart == null) {
            logger.debug("Uncompleted parameters for JAR download!!! ");
            return baos;
        }
        try {
            if (fileRemotePath.contains(clientSuffix)) {
                String filePath = fileRemotePath;
                int firstIndex = filePath.indexOf(clientSuffix);
                int lastIndex = filePath.lastIndexOf(pathSeparator);
                // Example: for "s/app_client/x/lib.jar" the text after "_client" up to the last
                // separator is "/x", so localDir becomes the repository path plus "/x". If the
                // suffix lies after the last separator, substring throws and the outer catch
                // returns the empty stream.
                String clientDir = filePath.substring(firstIndex + clientSuffix.length(), lastIndex);
                // Keeps only the file name of the local part, so "lib/a.jar" becomes "a.jar",
                // because the target directory now comes from clientDir.
                fileLocalBasePart = fileLocalBasePart.substring(fileLocalBasePart.lastIndexOf(pathSeparator) + 1, fileLocalBasePart.length());
                if (classicMode) {
                    localDir = (LicenseConfig.getInstance().getProperty("ClassicClientRepositoryPath")) + clientDir;
                } else {
                    localDir = (LicenseConfig.getInstance().getProperty("NetClientRepositoryPath")) + clientDir;
                }
            }
            logger.debug("Putanja na serveru :: " + localDir);
            // A missing local file skips the date check and goes straight to copying below.
            if (!(new File(localDir + pathSeparator + fileLocalBasePart)).exists()) {



            } else {
                logger.debug("Putanja lokalnog fajla :: " + localDir + pathSeparator + fileLocalBasePart);
                logger.debug("Putanja remote fajla :: " + remoteBase + fileRemotePath);
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z");
                Date dateLocal = new Date((new File(localDir + pathSeparator + fileLocalBasePart)).lastModified());
                // The source is read as a local file too. File.lastModified returns 0 for a file
                // that does not exist, so the epoch test below rejects missing sources.
                Date dateRemote = new Date(new File(remoteBase + fileRemotePath).lastModified());
                logger.debug("Local file date: " + sdf.format(dateLocal) + "time: " + dateLocal.getTime());
                logger.debug("Remote file date: " + sdf.format(dateRemote) + "time: " + dateRemote.getTime());
                if (dateRemote.after(new Date(0L))) {
                    // Only a local file strictly older than the source goes on to the copy; equal
                    // times count as up to date.
                    if (dateLocal.before(dateRemote)) {

                    } else {
                        logger.debug("File newer than the file on CD!!!");
                        return baos;
                    }
                } else {
                    return baos;
                }
            }
            // Verbose paths need user consent unless silentMode is set; all other paths are copied
            // directly in the last branch.
            boolean verbose = fileRemotePath.contains(verboseMarker);
            if (verbose && !silentMode) {
                Object[] options = {"Da", "Ne"};
                // An earlier yes answer means the file is copied without asking again.
                if (state == DownloadChoice.yes) {

                    File inputFile = new File(remoteBase + fileRemotePath);

                    boolean result = false;
                    try (InputStream bis = new FileInputStream(inputFile)) {
                        // Creates the target directory tree if needed, before the output stream is
                        // opened.
                        File aPath = new File(localDir + pathSeparator);
                        if (!aPath.exists()) {
                            aPath.mkdirs();
                        }

                        File outputFile = new File(localDir + pathSeparator + fileLocalBasePart);
                        result = !outputFile.canWrite();
                        if (result) {
                            logger.debug("File couldn't be written!!!");

                        }
                        // Reads the whole source into memory in 8 KB chunks and then writes it out
                        // in one go, so the returned stream holds exactly the copied bytes.
                        int nBufLen = 8192;
                        int nAmtRead;
                        byte[] byBuffer = new byte[nBufLen];

                        while (-1 != (nAmtRead = bis.read(byBuffer))) {
                            baos.write(byBuffer, 0, nAmtRead);
                        }
                        // Closing a ByteArrayOutputStream has no effect, so baos can still be read
                        // and returned afterwards.
                        baos.close();
                        bis.close();

                        // FileOutputStream replaces any existing content of the target file.
                        FileOutputStream fos = new FileOutputStream(new File(localDir + pathSeparator + fileLocalBasePart));
                        fos.write(baos.toByteArray());
                        fos.close();
                        logger.debug("File copied.");
                        return baos;

                    } catch (FileNotFoundException fnfe) {
                        logger.debug(fnfe.getMessage() + " in the specified directory.");
                    } catch (IOException ioe) {
                        logger.debug(ioe.getMessage());
                    }
                    // Reached only when the copy threw; the log shows how many bytes had been
                    // buffered by then.
                    state = DownloadChoice.yes;
                    logger.debug("Downloading... Size: " + (baos.size()));
                } else if (state == DownloadChoice.first) {
                    // Asks once per instance. YES_OPTION equals 0, the index of the first option,
                    // so only the first button counts as yes. Closing the dialog returns
                    // CLOSED_OPTION and is treated like the second button.
                    int n = JOptionPane.showOptionDialog(mainForm,
                            "Da li želite da ažurirate vašu aplikaciju sa\n novijom verzijom sa servera ?",
                            "Upozorenje",
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.WARNING_MESSAGE,
                            null,
                            options,
                            options[0]);
                    if (n == JOptionPane.YES_OPTION) {
                        // Stored before copying, so later verbose files are copied without another
                        // prompt even if this copy fails.
                        state = DownloadChoice.yes;

                        File inputFile = new File(remoteBase + fileRemotePath);
                        boolean result = false;
                        try (InputStream bis = new FileInputStream(inputFile)) {
                            File aPath = new File(localDir + pathSeparator);
                            if (!aPath.exists()) {
                                aPath.mkdirs();
                            }

                            File outputFile = new File(localDir + pathSeparator + fileLocalBasePart);
                            result = !outputFile.canWrite();
                            if (result) {
                                logger.debug("File couldn't be written!!!");

                            }
                            int nBufLen = 8192;
                            int nAmtRead;
                            byte[] byBuffer = new byte[nBufLen];

                            while (-1 != (nAmtRead = bis.read(byBuffer))) {
                                baos.write(byBuffer, 0, nAmtRead);
                            }
                            baos.close();
                            bis.close();

                            FileOutputStream fos = new FileOutputStream(new File(localDir + pathSeparator + fileLocalBasePart));
                            fos.write(baos.toByteArray());
                            fos.close();
                            // No return here; the bytes still reach the caller through the final
                            // return.
                            logger.debug("File copied.");

                        } catch (FileNotFoundException fnfe) {
                            logger.debug(fnfe.getMessage() + " in the specified directory.");
                        } catch (IOException ioe) {
                            logger.debug(ioe.getMessage());
                        }
                    } else {
                        // Sticky refusal: every later verbose file of this instance is skipped.
                        state = DownloadChoice.no;
                    }

                } else if (state == DownloadChoice.no) {
                    logger.debug("No download !!! ");
                }

            } else {
                // Non-verbose path, or silentMode is set, so the file is copied without asking.
                File inputFile = new File(remoteBase + fileRemotePath);
                boolean result;
                try (InputStream bis = new FileInputStream(inputFile)) {

                    logger.debug("Pravimo fajl :: " + localDir + pathSeparator + fileLocalBasePart);
                    File aPath = new File(localDir + pathSeparator);
                    if (!aPath.exists()) {
                        aPath.mkdirs();
                    }

                    File outputFile = new File(localDir + pathSeparator + fileLocalBasePart);
                    result = !outputFile.canWrite();
                    if (result) {
                        logger.debug("File couldn't be written!!!");

                    }
                    int nBufLen = 8192;
                    int nAmtRead;
                    byte[] byBuffer = new byte[nBufLen];

                    while (-1 != (nAmtRead = bis.read(byBuffer))) {
                        baos.write(byBuffer, 0, nAmtRead);
                    }
                    baos.close();
                    bis.close();

                    try (FileOutputStream fos = new FileOutputStream(new File(localDir + pathSeparator + fileLocalBasePart))) {
                        fos.write(baos.toByteArray());
                    }

                    logger.debug("File copied.");
                    return baos;

                } catch (FileNotFoundException fnfe) {
                    logger.debug(fnfe.getMessage() + " in the specified directory.");
                } catch (IOException ioe) {
                    logger.debug(ioe.getMessage());
                }
                logger.debug("Downloading... Size: " + (baos.size()));
                baos.reset();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Empty unless a copy filled baos; this return is also reached after any exception caught
        // above.
        return baos;
    }


    /**
     * Walks the same list as downloadJars, with two additions. Each verbose copy appends a
     * "Downloaded:" line to retVal, and a copied updater.properties reloads the name list and
     * restarts the walk recursively. The result counts copied files, plus 100 for each copied
     * non-client file whose name contains one of the core names; two plain files and
     * config.properties give 1 + 1 + 101 = 103.
     */
    public int downloadJarsWithLog(JDialog mainForm, JTextArea retVal) {
        int checksum = 0;
        try {
            String downJars = AppUtils.updaterJarNames;
            if (downJars.length() > 0) {
                // Names are comma-separated and trimmed; StringTokenizer skips empty tokens
                // between consecutive commas.
                StringTokenizer st = new StringTokenizer(downJars, ",");
                int numJars = st.countTokens();
                String jars[] = new String[numJars];
                System.out.println("JARs for download");
                for (int i = 0; i < numJars; i++) {
                    jars[i] = st.nextToken().trim();
                    System.out.println(jars[i]);
                }
                String silentPath;
                for (int i = 0; i < numJars; i++) {

                    if (i == (numJars - 1)) {
                        logger.debug("get last file: " + jars[i] + "\n\n\n");
                    }
                    // The silent source is tried first. If it yields nothing because it is
                    // missing, empty or not newer, the verbose source is tried next.
                    silentPath = LicenseConfig.getInstance().getProperty("SilentPrefix") + jars[i];
                    if (downloadFile(silentPath, jars[i], mainForm).size() > 0) {
                        // Client paths always count 1; other files get an extra 100 when their
                        // name contains one of the names below.
                        if (!silentPath.contains(clientSuffix)) {
                            if (jars[i].contains("ParagrafLex.jar")
                                    || jars[i].contains("DJNativeSwing.jar")
                                    || jars[i].contains("DJNativeSwing-SWT.jar")
                                    || jars[i].contains("swt.jar")
                                    || jars[i].contains("config.properties")
                                    || jars[i].contains("resource_classic.properties")) {
                                checksum += 100;
                            }
                            checksum++;
                        } else {
                            checksum++;
                        }
                        logger.debug("Downloaded silent JAR");

                        // A fresh updater.properties may change the name list, so
                        // AppUtils.initUpdaterJarNames reloads it and the walk starts again. The
                        // recursive count is not added to checksum, and this loop then continues
                        // over the old names. Recursion stops once the copied file is no longer
                        // older than its source, because downloadFile then returns empty.
                        if (jars[i].contains("updater.properties")) {
                            try {
                                AppUtils.initUpdaterJarNames();
                                downloadJarsWithLog(mainForm, retVal);
                            } catch (IOException ioe) {
                                ioe.printStackTrace();
                            }
                        }
                    } else {
                        logger.debug("Empty silent folder or old file");
                        // Without a VerbosePrefix property only silent sources are used.
                        if (LicenseConfig.getInstance().getProperty("VerbosePrefix") == null) {
                            logger.debug("Server update only silent !");
                            continue;
                        }
                        String verbosePath = LicenseConfig.getInstance().getProperty("VerbosePrefix") + jars[i];
                        if (downloadFile(verbosePath, jars[i], mainForm).size() > 0) {
                            if (!verbosePath.contains(clientSuffix)) {
                                if (jars[i].contains("ParagrafLex.jar")
                                        || jars[i].contains("DJNativeSwing.jar")
                                        || jars[i].contains("DJNativeSwing-SWT.jar")
                                        || jars[i].contains("swt.jar")
                                        || jars[i].contains("config.properties")
                                        || jars[i].contains("resource_classic.properties")) {
                                    checksum += 100;
                                }
                                checksum++;
                            } else {
                                checksum++;
                            }
                            logger.debug("Downloaded verbose JAR");
                            // Only verbose copies are reported in retVal; silent copies are only
                            // logged.
                            retVal.append("\nDownloaded: " + jars[i]);
                            if (jars[i].contains("updater.properties")) {
                                try {
                                    AppUtils.initUpdaterJarNames();
                                    downloadJarsWithLog(mainForm, retVal);
                                } catch (IOException ioe) {
                                    ioe.printStackTrace();
                                }
                            }
                        } else {
                            logger.debug("Empty verbose folder or old file");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return checksum;
    }

    /**
     * Walks the same name list and builds the same checksum as downloadJarsWithLog. It passes a
     * null dialog parent, writes to no text area, and does not reload the list when
     * updater.properties is copied.
     */
    public int downloadJars(JDialog mainForm) {
        int checksum = 0;
        try {
            String downJars = AppUtils.updaterJarNames;
            if (downJars.length() > 0) {
                StringTokenizer st = new StringTokenizer(downJars, ",");
                int numJars = st.countTokens();
                String jars[] = new String[numJars];
                System.out.println("JARs for download");
                for (int i = 0; i < numJars; i++) {
                    jars[i] = st.nextToken().trim();
                    logger.debug(jars[i]);
                }
                String silentPath;
                for (int i = 0; i < numJars; i++) {

                    if (i == (numJars - 1)) {
                        logger.debug("get last file: " + jars[i] + "\n\n\n");
                    }
                    silentPath = LicenseConfig.getInstance().getProperty("SilentPrefix") + jars[i];
                    if (downloadFile(silentPath, jars[i], null).size() > 0) {
                        if (!silentPath.contains(clientSuffix)) {
                            if (jars[i].contains("ParagrafLex.jar")
                                    || jars[i].contains("DJNativeSwing.jar")
                                    || jars[i].contains("DJNativeSwing-SWT.jar")
                                    || jars[i].contains("swt.jar")
                                    || jars[i].contains("config.properties")
                                    || jars[i].contains("resource_classic.properties")) {
                                checksum += 100;
                            }
                            checksum++;
                        } else {
                            checksum++;
                        }
                        logger.debug("Downloaded silent JAR");
                    } else {
                        logger.debug("Empty silent folder or old file");
                        // The verbose fallback runs only when the VerbosePrefix property is set.
                        if (LicenseConfig.getInstance().getProperty("VerbosePrefix") != null) {
                            String verbosePath = LicenseConfig.getInstance().getProperty("VerbosePrefix") + jars[i];
                            if (downloadFile(verbosePath, jars[i], null).size() > 0) {
                                if (!verbosePath.contains(clientSuffix)) {
                                    if (jars[i].contains("ParagrafLex.jar")
                                            || jars[i].contains("DJNativeSwing.jar")
                                            || jars[i].contains("DJNativeSwing-SWT.jar")
                                            || jars[i].contains("swt.jar")
                                            || jars[i].contains("config.properties")
                                            || jars[i].contains("resource_classic.properties")) {
                                        checksum += 100;
                                    }
                                    checksum++;
                                } else {
                                    checksum++;
                                }
                                logger.debug("Downloaded verbose JAR");
                            } else {
                                logger.debug("Empty verbose folder or old file");
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return checksum;
    }

    public void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;

    }

    public boolean isSilentMode() {
        return silentMode;
    }

    public void setClassicMode(boolean classicMode) {
        this.classicMode = classicMode;
    }

    public boolean isClassicMode() {
        return classicMode;
    }
}
