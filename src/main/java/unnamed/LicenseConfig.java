/*
 * The program's configuration. conf/config.properties holds the program's own settings (an update
 * may replace it); what the program sets at run time (licence values, seats, status, proxy, paths)
 * goes to the user file in AppHomeDirectory, which is read over conf/config.properties. Every
 * setProperty is written through at once, so resetInstance, which re-reads the stored files,
 * never loses a value set before it.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LicenseConfig {

    private static final Logger LOG = LogManager.getLogger(LicenseConfig.class);

    public static final String CONFIG_FILE = "conf/config.properties";
    public static final String USER_FILE = "user.properties";

    /**
     * Folder of work/, log/, info.txt, licence.txt and the user file, relative to the working folder.
     */
    public static String AppHomeDirectory = "user";
    public static Boolean licenceCheck = null;
    public static DeploymentMode runMode = DeploymentMode.STANDALONE;
    public static boolean userFileDeleted = false;

    private static LicenseConfig instance = null;

    private Properties base = new Properties();
    private Properties properties = new Properties();

    private LicenseConfig() {
        load();
    }

    public static synchronized LicenseConfig getInstance() {
        if (instance == null)
            instance = new LicenseConfig();
        return instance;
    }

    private synchronized void load() {
        base = new Properties();
        read(base, new File(CONFIG_FILE));
        properties = new Properties();
        properties.putAll(base);
        read(properties, userFile());
    }

    private static void read(Properties target, File file) {
        if (!file.exists())
            return;
        try (InputStream in = new FileInputStream(file)) {
            target.load(in);
        } catch (IOException e) {
            LOG.warn("Ne mogu da procitam " + file.getPath(), e);
        }
    }

    private static File userFile() {
        return new File(AppHomeDirectory, USER_FILE);
    }

    /**
     * Re-reads the stored configuration.
     */
    public void resetInstance() {
        load();
    }

    public synchronized String getProperty(String key) {
        return properties.getProperty(key);
    }

    public synchronized void setProperty(String key, String value) {
        properties.setProperty(key, value);
        saveConfig();
    }

    public Properties getProperties() {
        return properties;
    }

    public long getSuperMask() {
        return Long.parseLong(getProperty("SuperMask").trim());
    }

    /**
     * Writes every value that differs from conf/config.properties into the user file.
     */
    public synchronized void saveConfig() {
        Properties user = new Properties();
        for (Iterator it = properties.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            if (!entry.getValue().equals(base.get(entry.getKey())))
                user.put(entry.getKey(), entry.getValue());
        }
        File file = userFile();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            user.store(out, null);
        } catch (IOException e) {
            LOG.error("Ne mogu da snimim " + file.getPath(), e);
        }
    }

    /**
     * Deletes the user's stored configuration, the licence values with it.
     */
    public static boolean deleteUserFile() {
        boolean deleted = userFile().delete();
        if (instance != null)
            instance.load();
        return deleted;
    }
}
