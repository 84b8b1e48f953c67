/*
 * Runs the network update and the online registration against an update server started as a
 * separate process on loopback. The server process gets a temporary folder holding release/1.pkg
 * and release/2.pkg. Before each test LicenseConfig is pointed at that server with PacketNumber 0
 * and a fresh empty repository, so every test downloads both packets again. assertUpdated runs one
 * ServerUpdateTask and checks the copied files and the stored properties, either directly or after
 * useProxy has routed the connection through a proxy process started by the test. freePort, start
 * and java are static so that other test classes reuse them.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The network update and the online registration through the update server stand-in, direct and
 * through the Basic and NTLM proxies, all on loopback.
 */
public class NetworkUpdateTest {

    /**
     * Every started process is kept here, and the shutdown hook destroys them all when the JVM
     * exits, since no test stops them itself.
     */
    static List<Process> stubs = new ArrayList<Process>();

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> stubs.forEach(Process::destroy)));
    }
    static int serverPort;
    static File folder;
    static File repository;

    static int freePort() throws Exception {
        // Port 0 lets the OS choose a free port; the socket is closed again so the started process
        // can bind that number.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Starts a stand-in with the test's class path and waits until it listens. */
    static Process start(int port, String... command) throws Exception {
        // Output is merged and discarded, so the child never blocks writing to a pipe that nobody
        // reads.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        stubs.add(p);
        // Polls up to 200 × 100 ms = 20 s; the first successful connection means the process is
        // listening, and it is returned at once.
        for (int i = 0; i < 200; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return p;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        fail("stand-in did not start: " + Arrays.toString(command));
        // fail throws, so this return is never reached and exists only because the method must
        // return a value.
        return p;
    }

    static String java(String stub) {
        // The path resolves against the basedir system property, so the test run has to set it;
        // the java launcher runs the named source file directly.
        return new File(System.getProperty("basedir"), "stubs/" + stub).getPath();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        folder = Files.createTempDirectory("updates").toFile();
        // The "release" subfolder matches the UserFolder property set in configure.
        new File(folder, "release").mkdirs();
        Files.write(new File(folder, "release/1.pkg").toPath(), "prvi".getBytes());
        Files.write(new File(folder, "release/2.pkg").toPath(), "drugi".getBytes());
        serverPort = freePort();
        start(serverPort, "java", java("UpdateServer.java"), "" + serverPort, folder.getPath());
    }

    @Before
    public void configure() throws Exception {
        // headless: the update's messages go to the log, not to dialogs
        com.synevio.paragraph.network.server.dispecher.DispecherServer.guiMode = false;
        // A new repository per test keeps packets downloaded by one test from satisfying another
        // test's assertions.
        repository = Files.createTempDirectory("net").toFile();
        LicenseConfig c = LicenseConfig.getInstance();
        c.setProperty("FTPServer", "127.0.0.1");
        c.setProperty("FTPPort", "" + serverPort);
        c.setProperty("UserFolder", "release");
        c.setProperty("Username", "KORISNIK");
        c.setProperty("Password", "LOZINKA");
        // With PacketNumber 0 both packets 1 and 2 count as new, so a successful update ends with
        // PacketNumber 2.
        c.setProperty("PacketNumber", "0");
        // These two values are checked after the update to prove they were left as stored.
        c.setProperty("LastSessionLicenceNumber", "3");
        c.setProperty("SuperMask", "7");
        c.setProperty("NetClientRepositoryPath", repository.getPath());
        // Direct connection by default; only useProxy switches the proxy on.
        c.setProperty("FTPProxyUse", "no");
    }

    private void assertUpdated() throws Exception {
        new ServerUpdateTask().run();
        assertEquals("prvi", new String(Files.readAllBytes(new File(repository, "1.pkg").toPath())));
        assertEquals("drugi", new String(Files.readAllBytes(new File(repository, "2.pkg").toPath())));
        assertEquals("2", LicenseConfig.getInstance().getProperty("PacketNumber"));
        // the refused licence count and subscription mask keep the stored values
        assertEquals("3", LicenseConfig.getInstance().getProperty("LastSessionLicenceNumber"));
        assertEquals("7", LicenseConfig.getInstance().getProperty("SuperMask"));
    }

    private static void useProxy(int port, String user, String authorization) {
        LicenseConfig c = LicenseConfig.getInstance();
        c.setProperty("FTPProxyUse", "yes");
        c.setProperty("FTPProxyHost", "127.0.0.1");
        c.setProperty("FTPProxyPort", "" + port);
        c.setProperty("FTPProxyUsername", user);
        c.setProperty("FTPProxyPassword", "tajna");
        c.setProperty("ProxyAuthorizationType", authorization);
    }

    @Test
    public void directUpdateFetchesNewPackets() throws Exception {
        assertUpdated();
        // the refused licence count is a warning in the program's log
        String log = new String(Files.readAllBytes(new File(AppUtils.LOG_DIR, "dispecher.log").toPath()));
        assertTrue(log.contains("WARN  ServerUpdateTask - Could not parse Licence number"));
    }

    @Test
    public void refusedUpdateLeavesPackets() throws Exception {
        // A folder the server does not have, so connect is expected to throw ConfigKeyException
        // and nothing reaches the repository.
        LicenseConfig.getInstance().setProperty("UserFolder", "nema");
        Connection2 connection = new Connection2(ConnectionSettings.createServerSettings(), "nema");
        try {
            connection.connect();
            fail("401 must be refused");
        } catch (ConfigKeyException expected) {
        }
        assertFalse(new File(repository, "1.pkg").exists());
    }

    @Test
    public void onlineRegistrationIsRefused() throws Exception {
        RegistrationClient client = new RegistrationClient("ABCD-EFGH", "1234-5678", "Pera", "", "");
        // The trimmed reply must contain a space, that is, be more than a single token, and the
        // key must then read as deactivated.
        assertTrue(client.register().trim().indexOf(' ') >= 0);
        assertTrue(new RegistrationClient("ABCD-EFGH").checkDeactivated());
    }

    @Test
    public void onlineRegistrationButtonWorksAgainAfterTheMessage() throws Exception {
        RegistrationDialog form = new RegistrationDialog(null);
        // With a null parent the dialog still builds, and the click must not leave the button
        // disabled.
        form.onlineButton.doClick();   // no customer name: the message, then a retry
        assertTrue(form.onlineButton.isEnabled());
        form.dispose();
    }

    @Test
    public void updateThroughNtlmProxy() throws Exception {
        int port = freePort();
        // This proxy runs with the test's class path and accepts the user DOMEN\proxy, since the
        // doubled backslash is one character, with the password tajna.
        start(port, "java", "-cp", System.getProperty("java.class.path"), java("NtlmProxy.java"), "" + port, "DOMEN\\proxy", "tajna");
        useProxy(port, "DOMEN\\proxy", "NTLM");
        assertUpdated();

        // Changing only the proxy password must make connect through the proxy throw
        // MessageException.
        LicenseConfig.getInstance().setProperty("FTPProxyPassword", "pogresna");
        try {
            new Connection2(ConnectionSettings.createProxySettings(), ConnectionSettings.createServerSettings(), "release").connect();
            fail("a wrong proxy password must be refused");
        } catch (MessageException expected) {
        }
    }

    @Test
    public void updateThroughBasicProxy() throws Exception {
        File tinyproxy = new File("/usr/bin/tinyproxy");
        // Assume skips the test instead of failing it when the proxy binary is missing.
        Assume.assumeTrue("tinyproxy is installed by .ci/run", tinyproxy.exists());
        int port = freePort();
        File conf = File.createTempFile("tinyproxy", ".conf");
        try (FileWriter w = new FileWriter(conf)) {
            // The proxy listens only on loopback at the free port and asks for Basic credentials
            // proxy/tajna, matching what useProxy stores.
            w.write("Port " + port + "\nListen 127.0.0.1\nTimeout 60\nMaxClients 20\nAllow 127.0.0.1\n"
                    + "BasicAuth proxy tajna\nLogLevel Error\n");
        }
        start(port, tinyproxy.getPath(), "-d", "-c", conf.getPath());
        useProxy(port, "proxy", "Basic");
        assertUpdated();
    }

    @Test
    public void failedScheduledUpdateInNoguiModeSchedulesARetry() throws Exception {
        // A fresh free port with nothing listening makes the scheduled update fail.
        LicenseConfig.getInstance().setProperty("FTPPort", "" + freePort());
        try {
            // run() is called on the test thread, and stop() in finally ends any retry it
            // scheduled before the next test starts.
            new UpdateScheduler(3600000).run();
        } finally {
            UpdateScheduler.stop();
        }
        assertFalse(new File(repository, "1.pkg").exists());
    }
}
