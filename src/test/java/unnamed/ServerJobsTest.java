/*
 * Starts the dispatcher server once for the whole class and drives it through client connections,
 * the settings window and the tray. Setup stores ServerStatus stoped and GUI mode in
 * LicenseConfig, with a three-packet repository and PacketNumber 2. It then runs startServer on
 * its own thread and waits until the server socket is bound. The tests share that server, its port
 * and the repository, and run in name order: the proxy client, then the LAN session, then the
 * settings window, and last the tray test, which stops the dispatcher.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.synevio.paragraph.network.server.dispecher.DispecherServer;

/**
 * The server's own jobs behind the licence check: GUI mode with ServerStatus=stoped builds the
 * tray and the hidden settings window without a check; the dispatcher then runs through
 * startServer, as its ServerThread does.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerJobsTest {

    static DispecherServer server;
    static int port;
    /**
     * A relative path, so the repository is created in the working directory.
     */
    static File repository = new File("lan-repo");

    @BeforeClass
    public static void startBehindLicenceCheck() throws Exception {
        port = NetworkUpdateTest.freePort();
        repository.mkdirs();
        for (int i = 1; i <= 3; i++)
            Files.write(new File(repository, i + ".pkg").toPath(), ("paket " + i).getBytes());
        LicenseConfig c = LicenseConfig.getInstance();
        c.setProperty("ServerStatus", "stoped");
        c.setProperty("DispecherServerPort", "" + port);
        c.setProperty("NetClientRepositoryPath", repository.getPath());
        // With PacketNumber 2, packet 3 exists on disk but is beyond what clients may see.
        c.setProperty("PacketNumber", "2");
        // One licence seat, so a second host is refused later.
        c.setProperty("LastSessionLicenceNumber", "1");
        c.setProperty("SuperMask", "268435455");
        DispecherServer.guiMode = true;
        server = DispecherServer.getInstance();
        // startServer keeps running, so it gets its own thread; the loop waits up to 100 × 100 ms
        // = 10 s for the socket to be bound.
        new Thread(server::startServer).start();
        for (int i = 0; i < 100 && (DispecherServer.serverSocket == null || !DispecherServer.serverSocket.isBound()); i++)
            Thread.sleep(100);
    }

    @Test
    public void lanClientSessionTakesSeatAndSeesPublishedPackets() throws Exception {
        Connection2 client = new Connection2(new ConnectionSettings("127.0.0.1", (long) port, "klijent", "x", 0));
        assertTrue(client.connect());
        // "paket 1" is 7 bytes; packet 3 reports size 0 because it lies above PacketNumber 2.
        assertEquals(7, client.getSize("1.pkg"));
        assertEquals(0, client.getSize("3.pkg"));
        assertNull(client.getDateOf("nema.pkg"));
        assertNotNull(client.getDateOf("2.pkg"));
        byte[] data = new byte[100];
        int n = client.request("2.pkg").read(data);
        assertEquals("paket 2", new String(data, 0, n));
        // The maximum value in the details matches PacketNumber 2.
        assertEquals(Long.valueOf(2), client.getDetails().getMaxValue());
        assertEquals(7, client.getSize("1.pkg"));   // the listing's own replies are all read
        client.disconnect();

        assertEquals(1, LicenceStore.getActiveCount());
        assertTrue(new String(Files.readAllBytes(new File(LicenseConfig.AppHomeDirectory, "licence.txt").toPath())).contains("127.0.0.1"));

        // a second host over the licence count is refused
        try (Socket other = new Socket(InetAddress.getByName("127.0.0.1"), port, InetAddress.getByName("127.0.0.2"), 0)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(other.getInputStream()));
            PrintWriter out = new PrintWriter(other.getOutputStream(), true);
            in.readLine();
            out.println("USER drugi");
            in.readLine();
            out.println("PASS x");
            assertTrue(in.readLine().startsWith("552"));
        }

        // seats are saved under the key they are read back from
        LicenceStore.save();
        // Seats are trimmed before loadLicenceNumber, so the count of 1 afterwards is what was
        // read back from the saved _User.127.0.0.1 property.
        LicenceStore.trimUsers(0);
        LicenceStore.loadLicenceNumber();
        assertEquals(1, LicenceStore.getActiveCount());
        assertNotNull(LicenseConfig.getInstance().getProperty("_User.127.0.0.1"));
        // an afternoon seat reads back at its own hour
        String evening = new SimpleDateFormat("yyyy:MM:dd").format(new Date(System.currentTimeMillis() + 86400000L)) + " 18:30:00";
        LicenseConfig.getInstance().setProperty("_User.127.0.0.1", evening);
        LicenceStore.loadLicenceNumber();
        assertTrue(LicenceStore.describeUsers().contains(evening));
        // info.txt is expected to carry the dispatcher's port.
        assertTrue(new String(Files.readAllBytes(new File(LicenseConfig.AppHomeDirectory, "info.txt").toPath())).contains("" + port));
    }

    @Test
    public void clientReachesTheServerThroughAnFtpProxy() throws Exception {
        int proxyPort = NetworkUpdateTest.freePort();
        NetworkUpdateTest.start(proxyPort, "java", NetworkUpdateTest.java("FtpProxy.java"), "" + proxyPort, "proxy", "tajna");
        ConnectionSettings proxy = new ConnectionSettings("127.0.0.1", (long) proxyPort, "proxy", "tajna", 1);
        ConnectionSettings target = new ConnectionSettings("127.0.0.1", (long) port, "klijent", "x", 0);
        Connection2 client = new Connection2(proxy, target);
        assertTrue(client.connect());
        byte[] data = new byte[100];
        int n = client.request("1.pkg").read(data);
        assertEquals("paket 1", new String(data, 0, n));
        client.disconnect();
    }

    /**
     * Walks the component tree depth first, including c itself, and collects every instance of the
     * type.
     */
    static <T> void components(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c))
            found.add(type.cast(c));
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                components(child, type, found);
    }

    /**
     * True when any InputField inside c currently holds exactly this value.
     */
    static boolean shows(Component c, String value) {
        List<InputField> fields = new ArrayList<InputField>();
        components(c, InputField.class, fields);
        for (InputField f : fields)
            if (value.equals(f.getValue()))
                return true;
        return false;
    }

    @Test
    public void settingsWindowSavesPortAndMovesRepository() throws Exception {
        SettingsFrame window = server.mainWindow;
        // The settings window is built in GUI mode but stays hidden.
        assertFalse(window.isVisible());
        List<InputField> fields = new ArrayList<InputField>();
        components(window, InputField.class, fields);
        InputField portField = null;
        InputField pathField = null;
        // The port and path fields are found by the values loaded from LicenseConfig, not by name.
        for (InputField f : fields) {
            if (("" + port).equals(f.getValue()))
                portField = f;
            if (repository.getPath().equals(f.getValue()))
                pathField = f;
        }
        assertNotNull(portField);
        assertNotNull(pathField);
        // every row of fields fits the fixed window, and no label is cut
        InputField secondsField = null;
        for (InputField f : fields) {
            // A field's right edge, less its right inset, must stay inside its parent, and each
            // label's preferred width must fit its text.
            assertTrue(f.getX() + f.getWidth() - f.getInsets().right <= f.getParent().getWidth());
            List<javax.swing.JLabel> labels = new ArrayList<javax.swing.JLabel>();
            components(f, javax.swing.JLabel.class, labels);
            for (javax.swing.JLabel l : labels) {
                assertTrue(l.getText(), l.getPreferredSize().width >= l.getFontMetrics(l.getFont()).stringWidth(l.getText()));
                // The field holding the " Sekundi" label is the seconds field filled in below.
                if (" Sekundi".equals(l.getText()))
                    secondsField = f;
            }
        }
        List<javax.swing.JCheckBox> boxes = new ArrayList<javax.swing.JCheckBox>();
        components(window, javax.swing.JCheckBox.class, boxes);
        for (javax.swing.JCheckBox box : boxes)
            if (box.getText().startsWith("Ograničeno"))
                box.setSelected(true);
        secondsField.setValue("30");
        File moved = new File("lan-repo-novi");
        // A marker file shows that the whole repository folder moves, not just the packets.
        Files.write(new File(repository, "prenos.txt").toPath(), "x".getBytes());
        pathField.setValue(moved.getPath());
        portField.setValue("" + port);
        UpdateSettingsPanel.getInstance(window).setServerStatus("running");
        // saveAndClose is expected to move the repository and store the path, the port and
        // SERVERSeconds 30.
        window.saveAndClose();
        assertTrue(new File(moved, "prenos.txt").exists());
        assertEquals(moved.getPath(), LicenseConfig.getInstance().getProperty("NetClientRepositoryPath"));
        assertTrue(new File(moved, "1.pkg").exists());
        assertEquals("30", LicenseConfig.getInstance().getProperty("SERVERSeconds"));
        // A new panel that loads the stored settings must show the saved 30 seconds.
        ProxySettingsPanel reopened = new ProxySettingsPanel(window);
        reopened.loadSettings();
        assertTrue(shows(reopened, "30"));
        LicenseConfig.getInstance().setProperty("WaitServer", "no");
        LicenseConfig.getInstance().setProperty("SERVERSeconds", "");
        // After the move the old folder is empty, so delete succeeds and renameTo can restore the
        // original name for later tests.
        repository.delete();
        assertTrue(moved.renameTo(repository));
        LicenseConfig.getInstance().setProperty("NetClientRepositoryPath", repository.getPath());

        // a new licence count reaches the general tab
        LicenceStore.setLicenceNumber(4);
        assertTrue(shows(window, "4"));
        LicenceStore.setLicenceNumber(1);

        // with the CD update on, the drive list can be chosen from the start
        LicenseConfig.getInstance().setProperty("CDUpdate", "true");
        // onStart runs with CDUpdate true, so the first combo box must be enabled; the flag is
        // reset afterwards.
        UpdateSettingsPanel.getInstance(window).onStart();
        List<javax.swing.JComboBox> drives = new ArrayList<javax.swing.JComboBox>();
        components(window, javax.swing.JComboBox.class, drives);
        assertTrue(drives.get(0).isEnabled());
        LicenseConfig.getInstance().setProperty("CDUpdate", "false");
    }

    /** Last: the tray's Stop ends the dispatcher the other tests use. */
    @Test
    public void trayStopSwitchesStatusIconAndMenu() throws Exception {
        Assume.assumeTrue("a system tray (trayer under Xvfb)", java.awt.SystemTray.isSupported());
        // The icon is read before stopping, and its menu must afterwards offer Start (label padded
        // with spaces) among three items.
        java.awt.TrayIcon icon = java.awt.SystemTray.getSystemTray().getTrayIcons()[0];
        server.stopDispatcher();
        assertEquals("stoped", LicenseConfig.getInstance().getProperty("ServerStatus"));
        assertFalse(DispecherServer.running);
        assertEquals("  Start  ", icon.getPopupMenu().getItem(0).getLabel());
        assertEquals(3, icon.getPopupMenu().getItemCount());
        // info.txt must now report the stopped state.
        assertTrue(new String(Files.readAllBytes(new File(LicenseConfig.AppHomeDirectory, "info.txt").toPath())).contains("ZAUSTAVLJEN"));

        // a port another program holds: the dispatcher that cannot listen reports itself stopped
        try (java.net.ServerSocket taken = new java.net.ServerSocket(0)) {
            LicenseConfig.getInstance().setProperty("DispecherServerPort", "" + taken.getLocalPort());
            LicenseConfig.getInstance().setProperty("ServerStatus", "running");
            server.startServer();
            assertEquals("stoped", LicenseConfig.getInstance().getProperty("ServerStatus"));
        } finally {
            // The port is restored in finally whatever the assertion outcome.
            LicenseConfig.getInstance().setProperty("DispecherServerPort", "" + port);
        }
    }
}
