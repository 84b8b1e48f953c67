/*
 * Tracks which hosts hold one of a limited number of licence seats, keeping for each host the time
 * its seat expires. loadLicenceNumber must run first: it reads the seat limit from LicenseConfig
 * and loads stored "_User." entries into activeUsers. isAllowed decides whether a host may
 * connect, and registerUser grants or renews a 24-hour seat and rewrites licence.txt.
 * removeExpired drops stale entries before each check, and these methods are synchronized on the
 * class because they share the static map. The other helpers save the configuration and show Swing
 * dialogs only when DispecherServer.guiMode is set.
 */
package unnamed;

import com.synevio.paragraph.network.server.dispecher.DispecherServer;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LicenceStore
{
    private static final Logger log = LogManager.getLogger(LicenceStore.class);
    /**
     * Used both to store expiry times in LicenseConfig and to print them in licence.txt, so
     * loadUsers parses the same form that registerUser writes.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
    public static final String USER_PREFIX = "_User.";
    public static final String HOST_KEY = "Host";
    public static final String DATE_KEY = "Date";
    /**
     * Seat limit; it stays 1 until loadLicenceNumber or setLicenceNumber changes it.
     */
    private static int licenceNumber = 1;
    private static int sessionCount = 0;
    /**
     * Maps a host string to the Date on which its seat expires.
     */
    private static Map activeUsers = new HashMap();
    public static LicenceObservable observable = new LicenceObservable();

    /**
     * Config keys hold "_User." plus the host, so "_User.hostA" becomes host "hostA". An entry
     * whose date fails to parse is printed and skipped without stopping the loop.
     */
    private static void loadUsers()
    {
        Enumeration enumeration = LicenseConfig.getInstance().getProperties().keys();
        while (enumeration.hasMoreElements()) {
            String key = (String)enumeration.nextElement();
            try {
                if (key.startsWith("_User.")) {
                    activeUsers.put(key.substring("_User.".length()), dateFormat.parse(LicenseConfig.getInstance().getProperty(key)));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void saveUsers() {
        Set keys = activeUsers.keySet();
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            String key = (String)iter.next();
            Date until = (Date)activeUsers.get(key);
            LicenseConfig.getInstance().setProperty(USER_PREFIX + key, dateFormat.format(until));
        }
    }

    public static final void loadLicenceNumber()
    {
        try
        {
            // LastSessionLicenceNumber is tried first. If it is missing or not a number,
            // Integer.valueOf throws NumberFormatException and NumberOfLicences is tried next,
            // with 1 as the last fallback.
            licenceNumber = Integer.valueOf(LicenseConfig.getInstance().getProperty("LastSessionLicenceNumber")).intValue();
        } catch (NumberFormatException ex) {
            try {
                licenceNumber = Integer.valueOf(LicenseConfig.getInstance().getProperty("NumberOfLicences")).intValue();
            } catch (NumberFormatException nfe) {
                licenceNumber = 1;
            }
        }
        System.out.println(new StringBuilder().append("licenceNumber: ").append(licenceNumber).toString());

        loadUsers();
    }

    public static synchronized int getActiveCount()
    {
        removeExpired();
        return activeUsers.size();
    }

    /**
     * Any host is admitted while fewer seats are in use than the limit; once the map is full, only
     * a host whose own seat has not expired passes. Example: with a limit of 2 and hosts A and B
     * active, B asking again is allowed but a new host C is refused. The method does not record
     * the host itself.
     */
    public static synchronized boolean isAllowed(String host) {
        removeExpired();

        System.out.println(new StringBuilder().append("BUFFER SIZE: ").append(activeUsers.size()).toString());
        if (activeUsers.size() < licenceNumber) {
            return true;
        }
        if (activeUsers.containsKey(host)) {
            Date date = (Date)activeUsers.get(host);
            if (date.after(new Date()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Always overwrites the host's entry, so a returning host gets a full new 24 hours; it does
     * not check the seat limit itself.
     */
    public static synchronized void registerUser(String host) {
        removeExpired();
        // The host holds its seat for the next 24 hours (field 10 is Calendar.HOUR)
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(10, 24);
        activeUsers.put(host, cal.getTime());

        // Also written to LicenseConfig under the "_User." prefix, the form loadUsers reads back.
        LicenseConfig.getInstance().setProperty(new StringBuilder().append("_User.").append(host).toString(), dateFormat.format(cal.getTime()));

        writeLicenceFile();
    }

    /**
     * Creates the application home directory if needed and overwrites licence.txt in it with the
     * describeUsers listing; I/O failures are only printed.
     */
    public static void writeLicenceFile() {
        File dir = new File(LicenseConfig.AppHomeDirectory);
        if (!dir.exists()) {
            dir.mkdir();
        }
        log.debug(new StringBuilder().append("dir: ").append(dir.getPath()).toString());
        File dispecherFile = new File(new StringBuilder().append(dir.getPath()).append("/").append("licence.txt").toString());
        try (FileOutputStream out = new FileOutputStream(dispecherFile)) {
            out.write(describeUsers().getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Numbers entries from 1 in the map's iteration order, one CRLF-terminated line per host with
     * its expiry time, framed by the two rule lines.
     */
    public static String describeUsers() {
        StringBuffer sb = new StringBuffer("");
        sb.append("Trenutni korisnici aplikacije:\r\n");
        sb.append("=============================\r\n");
        int counter = 1;
        for (Iterator iter = activeUsers.keySet().iterator(); iter.hasNext(); )
        {
            String key = (String)iter.next();
            sb.append(new StringBuilder().append(" ").append(counter).append(". IP: ").append(key).append("\t").append(dateFormat.format((Date)activeUsers.get(key))).append("\r\n").toString());

            counter++;
        }
        sb.append("=============================");
        return sb.toString();
    }

    /**
     * An entry is dropped only when its date is strictly before the current time; null dates are
     * kept.
     */
    public static synchronized void removeExpired() {
        for (Iterator iter = activeUsers.keySet().iterator(); iter.hasNext(); ) {
            String ip = (String)iter.next();
            Date date = (Date)activeUsers.get(ip);
            if ((date != null) && (date.before(new Date()))) {
                iter.remove();
                activeUsers.remove(ip);
            }
        }
    }

    /**
     * Removes entries in HashMap iteration order, not oldest first, until at most maxSize remain;
     * a maxSize at or above the current count leaves the map untouched.
     */
    public static synchronized void trimUsers(int maxSize)
    {
        if (activeUsers.size() <= maxSize) {
            return;
        }
        for (Iterator iter = activeUsers.keySet().iterator(); (iter.hasNext()) && (activeUsers.size() > maxSize); ) {
            String ip = (String)iter.next();
            iter.remove();
            activeUsers.remove(ip);
        }
    }

    public static void save() {
        saveUsers();
    }

    public static int getSessionCount()
    {
        return sessionCount;
    }

    public static void setLicenceNumber(int aLicenceNumber) {
        licenceNumber = aLicenceNumber;
        // Hands the new limit to the observable; existing entries are not trimmed to match it.
        observable.notifyObservers(Integer.valueOf(licenceNumber));
    }

    public static int getLicenceNumber() {
        return licenceNumber;
    }

    public static void restartServer() {
        LicenseConfig.getInstance().saveConfig();
        DispecherServer.writeInfoFile();
    }

    public static int showChoiceDialog(Component component, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initialValue)
    {
        // Outside GUI mode it returns 0 without showing anything, which reads as the first option
        // being chosen.
        if (!DispecherServer.guiMode) {
            return 0;
        }
        return JOptionPane.showOptionDialog(null, message, title, optionType, 1, icon, options, initialValue);
    }

    public static void showIconMessage(Component component, Object message, String title, int messageType, Icon icon)
    {
        if (!DispecherServer.guiMode) {
            return;
        }
        JOptionPane.showMessageDialog(component, message, title, messageType, icon);
    }

    public static void showMessage(Component component, Object messageText, String title, int messageType)
    {
        // Like showIconMessage, it does nothing unless DispecherServer.guiMode is true, so these
        // messages are lost when running without a GUI.
        if (!DispecherServer.guiMode) {
            return;
        }
        JOptionPane.showMessageDialog(component, messageText, title, messageType);
    }

    public static void setSessionCount(int aSessionCount) {
        sessionCount = aSessionCount;
    }
}
