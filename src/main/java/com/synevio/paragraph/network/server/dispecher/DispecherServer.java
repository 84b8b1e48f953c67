/*
 * Runs a dispatcher server that accepts TCP clients on a configured port and hands each one to its
 * own FtpSession worker. It can run with a tray icon and settings window, or headless when the
 * first argument is "nogui". main takes a single-instance file lock, sets up configuration and
 * then builds the singleton. The constructor fills in missing LicenseConfig defaults, writes an
 * info report and starts the dispatcher when ServerStatus says "running". Start and stop keep the
 * static running flag, the ServerStatus property, the tray menu and the shared static serverSocket
 * in step, and stopping wakes the blocking accept loop with a local connection.
 */
package com.synevio.paragraph.network.server.dispecher;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import unnamed.AppUtils;
import unnamed.LicenseConfig;
import unnamed.InstallCodeEncoder;
import unnamed.RegistrationDialog;
import unnamed.LicenceDialog;
import unnamed.LicenceStore;
import unnamed.ShutdownHookThread;
import unnamed.StartDispatcherListener;
import unnamed.StopDispatcherListener;
import unnamed.OpenGuiListener;
import unnamed.ConfirmExitListener;
import unnamed.SettingsFrame;
import unnamed.ServerActionListener;
import unnamed.ServerThread;
import unnamed.FtpSession;
import unnamed.UpdateSettingsPanel;
import unnamed.UpdateScheduler;

public class DispecherServer {
    private static final Logger logger = LogManager.getLogger(DispecherServer.class);
    /**
     * Must be set by main before the first getInstance call, because the constructor decides there
     * whether to build tray menu items and the settings window.
     */
    public static boolean guiMode = false;
    private static DispecherServer instance = null;
    /**
     * Holds the FtpSession workers created by runServerLoop; finished ones are pruned only when
     * removeFinishedRunners runs, so its size can include sessions that have already ended.
     */
    public static List runners = new ArrayList();
    /**
     * Shared by startServer, stopServer, shutdownAllClients and writeInfoFile; null until the
     * first start, and a closed instance is replaced on the next startServer.
     */
    public static ServerSocket serverSocket = null;
    /**
     * Keeps the single-instance lock, and through it the lock file channel, reachable for the
     * life of the process.
     */
    private static FileLock instanceLock = null;
    private RegistrationDialog licenceHandler = null;
    private LicenceDialog preLicenceDialog = null;
    public SettingsFrame mainWindow = null;
    TrayIcon trayIcon = null;
    PopupMenu trayMenu = null;
    MenuItem startItem = null;
    MenuItem stopItem = null;
    MenuItem configItem = null;
    MenuItem exitItem = null;
    Image stopIcon = new ImageIcon(DispecherServer.class.getResource("images/stop.png")).getImage();
    Image startIcon = new ImageIcon(DispecherServer.class.getResource("images/start.png")).getImage();
    /**
     * Three states: null until a ServerStatus value has been read, then true or false; every
     * reader checks for null before unboxing.
     */
    public static Boolean running = null;

    /**
     * Private so that getInstance is the only way in; the constructor also starts the dispatcher,
     * so building the instance has side effects beyond construction.
     */
    private DispecherServer() {
        logger.debug("DispecherServer()");

        if (guiMode) {
            trayMenu = new PopupMenu();
            startItem = new MenuItem("  Start  ");
            stopItem = new MenuItem("  Stop  ");
            configItem = new MenuItem("  Konfigurisanje  ");
            exitItem = new MenuItem("  Kraj  ");
        }

        // Each default below is written only when the property is missing, so values already
        // stored in the configuration always take precedence.
        if (LicenseConfig.getInstance().getProperty("NumberOfLicences") == null)
            LicenseConfig.getInstance().setProperty("NumberOfLicences", "1");

        // Must follow the NumberOfLicences default: on a fresh configuration both properties end
        // up as "1", because this line copies a value that is already filled in.
        if (LicenseConfig.getInstance().getProperty("LastSessionLicenceNumber") == null)
            LicenseConfig.getInstance().setProperty("LastSessionLicenceNumber", LicenseConfig.getInstance().getProperty("NumberOfLicences"));

        if (LicenseConfig.getInstance().getProperty("NetClientTimer") == null)
            LicenseConfig.getInstance().setProperty("NetClientTimer", "6");

        // The repository directory is created relative to the working directory, and only when the
        // property itself is missing.
        if (LicenseConfig.getInstance().getProperty("NetClientRepositoryPath") == null) {
            File dir = new File(".Acme");
            if (!dir.exists())
                dir.mkdir();
            LicenseConfig.getInstance().setProperty("NetClientRepositoryPath", ".Acme");
        }

        if (LicenseConfig.getInstance().getProperty("PacketNumber") == null)
            LicenseConfig.getInstance().setProperty("PacketNumber", "0");

        if (LicenseConfig.getInstance().getProperty("FTPProxyUse") == null)
            LicenseConfig.getInstance().setProperty("FTPProxyUse", "no");

        if (LicenseConfig.getInstance().getProperty("FTPPort") == null)
            LicenseConfig.getInstance().setProperty("FTPPort", "80");

        if (LicenseConfig.getInstance().getProperty("FTPProxyUsername") == null)
            LicenseConfig.getInstance().setProperty("FTPProxyUsername", "");

        if (LicenseConfig.getInstance().getProperty("FTPProxyPassword") == null)
            LicenseConfig.getInstance().setProperty("FTPProxyPassword", "");

        if (LicenseConfig.getInstance().getProperty("UserFolder") == null)
            LicenseConfig.getInstance().setProperty("UserFolder", "release");

        if (LicenseConfig.getInstance().getProperty("FTPServer") == null)
            LicenseConfig.getInstance().setProperty("FTPServer", "old-server.example");

        if (LicenseConfig.getInstance().getProperty("Username") == null)
            LicenseConfig.getInstance().setProperty("Username", "");

        if (LicenseConfig.getInstance().getProperty("Password") == null)
            LicenseConfig.getInstance().setProperty("Password", "");

        if (LicenseConfig.getInstance().getProperty("DispecherServerPort") == null)
            LicenseConfig.getInstance().setProperty("DispecherServerPort", "6190");

        if (LicenseConfig.getInstance().getProperty("CDUpdate") == null)
            LicenseConfig.getInstance().setProperty("CDUpdate", "false");

        if (LicenseConfig.getInstance().getProperty("SuperMask") == null)
            LicenseConfig.getInstance().setProperty("SuperMask", "268435455");

        // Headless mode always forces the status to running, so the service starts no matter what
        // status was saved.
        if (!guiMode)
            LicenseConfig.getInstance().setProperty("ServerStatus", "running");

        // Replaces both a freshly set default and a stored value equal to the old host, ignoring
        // case; any other host is left alone. Example: a stored "OLD-SERVER.EXAMPLE" becomes the
        // new host.
        if ((LicenseConfig.getInstance().getProperty("FTPServer") == null)
                || LicenseConfig.getInstance().getProperty("FTPServer").equalsIgnoreCase("old-server.example")) {
            LicenseConfig.getInstance().setProperty("FTPServer", "pkg.distribution.example");
        }

        // Loads the licence count before writeInfoFile and the dispatcher start read it.
        LicenceStore.loadLicenceNumber();

        // mainWindow is still null on every run through this private constructor, so in GUI mode
        // this block always builds the window, but leaves it hidden.
        if (guiMode && mainWindow == null) {
            mainWindow = new SettingsFrame();
            mainWindow.setGeneralPanel(UpdateSettingsPanel.getInstance(mainWindow));
            mainWindow.initialize();
            mainWindow.setTabsEnabled(true);
            mainWindow.pack();
            mainWindow.setLocationRelativeTo(null);
        }

        // Runs before running is read from ServerStatus, so on this first call running is still
        // null and the report always shows the server as stopped with the port closed.
        writeInfoFile();

        // A status other than "running" (for example "stoped" written by stopDispatcher) gives
        // false; a missing status leaves running null and the dispatcher does not start.
        if (LicenseConfig.getInstance().getProperty("ServerStatus") != null) {
            if (LicenseConfig.getInstance().getProperty("ServerStatus").equalsIgnoreCase("running"))
                running = true;
            else
                running = false;
        }
        // The tray has to exist before startDispatcher, which swaps its menu items and icon in GUI
        // mode.
        if (guiMode) {
            createTrayGui2();
        }

        // Written as a null check plus comparison because running is a Boolean and unboxing null
        // would throw.
        if (running != null && running == true)
            startDispatcher();
    }

    /**
     * Runs the licence check first, which may block on dialogs or end the process, and only then
     * shows the settings window.
     */
    private void showGui() {
        try {
            checkLicence();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        // Headless mode has no window to show, so only the licence check takes effect.
        if (!guiMode)
            return;

        // Only the first call builds and lays out the window; later calls just re-enable the tabs
        // and show the existing one.
        if (null == mainWindow) {
            mainWindow = new SettingsFrame();
            mainWindow.setGeneralPanel(UpdateSettingsPanel.getInstance(mainWindow));
            mainWindow.initialize();
            mainWindow.setTabsEnabled(true);
            mainWindow.pack();
            mainWindow.setLocationRelativeTo(null);
            mainWindow.setVisible(true);
        }
        else {
            mainWindow.setTabsEnabled(true);
            mainWindow.setVisible(true);
        }
    }

    /**
     * Accepts the stored licence when the Password property matches the code computed from
     * Username, ControlCode and NumberOfLicences. Otherwise it asks for registration on the
     * console or through dialogs and exits the process when the user gives up.
     */
    private void checkLicence() throws FileNotFoundException, IOException {
        String appId = "";
        String ctrlId = "";
        String licId = "";
        String nbLic = "";

        // All three identity values are copied only when every one of them is present; otherwise
        // all three stay empty strings.
        if (LicenseConfig.getInstance().getProperty("Username") != null
                && (LicenseConfig.getInstance().getProperty("Password") != null)
                && (LicenseConfig.getInstance().getProperty("ControlCode") != null)) {

            appId = LicenseConfig.getInstance().getProperty("Username");
            ctrlId = LicenseConfig.getInstance().getProperty("ControlCode");
            licId = LicenseConfig.getInstance().getProperty("Password");
        }

        if (LicenseConfig.getInstance().getProperty("NumberOfLicences") != null) {
            nbLic = LicenseConfig.getInstance().getProperty("NumberOfLicences");
        }

        logger.debug("AppID: " + appId);
        logger.debug("CtrlID: " + ctrlId);
        logger.debug("LicID: " + (licId.equals("") ? "" : "****"));
        logger.debug("#Licences: " + nbLic);

        // The comparison is exact and case-sensitive, and with all fields empty it depends on what
        // the encoder returns for empty input.
        if (licId.equals(InstallCodeEncoder.encodeInstallCode(appId, ctrlId, nbLic))) {
            return;
        }
        else if (appId.trim().equals("") && ctrlId.trim().equals("") && licId.trim().equals("")) {
        }
        else
            LicenseConfig.getInstance().deleteUserFile();

        // A non-matching licence with any non-blank field deletes the user file before
        // registration starts again; all-blank fields skip the deletion.
        if (!DispecherServer.guiMode) {
            // Three console attempts. Example: failures leave trial at 2, 1 and then 0, the loop
            // ends and the process exits; a success on the second attempt breaks with trial at 2
            // and returns.
            int trial = 3;
            while (trial > 0) {
                if (RegistrationDialog.registerFromConsole())
                    break;

                trial--;
                System.out.println("Preostalo vam je jos " + trial + "pokusaja");
            }

            if (trial <= 0)
                System.exit(0);

            return;
        }

        // The pre-dialog picks the registration route: choice 0 passes mode 0 to showMode and
        // choice 1 passes mode 1, and any other result ends the process.
        preLicenceDialog = new LicenceDialog(null);
        licenceHandler = new RegistrationDialog(preLicenceDialog);

        int choice;
        // Repeats until registration succeeds. showMode returning 0 (back) or -2 (not accepted)
        // shows the pre-dialog again, 1 breaks out, and -1 exits the process.
        while (true) {
            logger.debug("check");
            choice = preLicenceDialog.showDialog();

            if (choice == 0) {
                logger.debug("net");
                choice = licenceHandler.showMode(0);

                if (choice == 0)
                    logger.debug("back");
                else if (choice == 1) {
                    logger.debug("lic OK");
                    break;
                }
                else if (choice == -1) {
                    logger.debug("licence dialog exited");
                    System.exit(0);
                }
                else if (choice == -2)
                    logger.debug("lic not ok");
            }
            else if (choice == 1) {
                logger.debug("tel");
                choice = licenceHandler.showMode(1);
                if (choice == 0)
                    logger.debug("back");
                else if (choice == 1) {
                    logger.debug("lic OK");
                    break;
                }
                else if (choice == -1) {
                    logger.debug("licence dialog exited");
                    System.exit(0);
                }
                else if (choice == -2)
                    logger.debug("lic not ok");
            }
            else {
                // Prekinuto
                logger.debug("pre licence dialog exited");
                System.exit(0);
            }
        }
    }

    //---singleton provider
    public static DispecherServer getInstance() {
        // Lazy and unsynchronized, so the first call, made at the end of main, is the one that
        // runs the constructor and its side effects.
        if (instance == null)
            instance = new DispecherServer();
        return instance;
    }

    /**
     * Opens the listening socket if needed, marks the status as running and then blocks inside
     * runServerLoop until that loop ends.
     */
    public void startServer() {
        try {
            // A socket that is still open is reused. A non-numeric port makes Integer.valueOf
            // throw, which is caught, logged, and returns without entering the loop.
            if (serverSocket == null || serverSocket.isClosed()) {
                serverSocket = new ServerSocket(Integer.valueOf(LicenseConfig.getInstance().getProperty("DispecherServerPort")).intValue());
            }
        }
        catch (Exception e) {
            logger.debug("Server start exception ..." + e.getMessage());
            e.printStackTrace();
            stopDispatcher();
            return;
        }

        logger.debug("Starting ...");
        // Set before the loop starts, because in GUI mode the loop leaves as soon as this property
        // no longer reads "running".
        LicenseConfig.getInstance().setProperty("ServerStatus", "running");
        LicenceStore.restartServer();
        runServerLoop();
    }

    public void stopServer() {
        logger.debug("Stoping ...");
        try {
            // connect once to release the blocking accept()
            Socket socket = new Socket("localhost", Integer.valueOf(LicenseConfig.getInstance().getProperty("DispecherServerPort")).intValue());
            socket.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // -- stop scheduled update
        UpdateScheduler.stop();

        // Closing the socket makes any later accept throw, which ends runServerLoop through its
        // catch, headless mode included.
        try {
            if (serverSocket != null && !serverSocket.isClosed())
                serverSocket.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts connections one at a time, wraps each in a started FtpSession, and stays in the loop
     * until a GUI status change or a socket exception ends it.
     */
    public void runServerLoop() {
        LicenceStore.removeExpired();
        try {
            while (true) {
                // The status is checked only in GUI mode and only between accepts, so a change
                // takes effect after the next connection arrives.
                if (guiMode && !LicenseConfig.getInstance().getProperty("ServerStatus").equalsIgnoreCase("running")) {
                    break;
                }
                logger.debug(LicenseConfig.getInstance().getProperty("ServerStatus"));
                // Blocks here until a client connects; the connection made by stopServer also ends
                // up wrapped in a session.
                FtpSession runner = new FtpSession(serverSocket.accept());
                // Finished workers are pruned before the new one is added, so the list grows only
                // with sessions that are still running.
                removeFinishedRunners();
                runners.add(runner);
                runner.start();

                // Called after every accepted connection, before the next status read.
                LicenseConfig.getInstance().resetInstance();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes workers whose isRunning is false; null entries are skipped and kept.
     */
    private static void removeFinishedRunners() {
        FtpSession runner = null;

        logger.debug("Total runners :: " + runners.size());
        logger.debug("# Licences :: " + LicenceStore.getLicenceNumber());
        logger.debug("# Users :: " + LicenceStore.getActiveCount());

        // Goes through the Iterator and calls its remove, because removing from the list directly
        // during a for-each would throw ConcurrentModificationException.
        Iterator it = runners.iterator();
        while (it.hasNext()) {
            runner = (FtpSession) it.next();
            if (runner != null) {
                if (!runner.isRunning())
                    it.remove();
            }
        }
        // Only a hint to the JVM; the count logged next depends only on the removals above.
        System.gc();
        logger.debug("Total runners (after collection) :: " + runners.size());
    }

    /**
     * Startup order matters: the shutdown hook goes first, then the work and log directories, the
     * single-instance lock, the locale, configuration and look and feel, and finally the
     * singleton, whose constructor starts the server.
     */
    public static void main(String[] args) {
        // Any first argument other than "nogui" (ignoring case), or no argument at all, selects
        // GUI mode.
        if (args.length > 0 && args[0].equalsIgnoreCase("nogui")) {
            guiMode = false;
        } else {
            guiMode = true;
        }

        //-- Shutdown hook
        Runtime.getRuntime().addShutdownHook(new ShutdownHookThread());

        File dir = new File(AppUtils.WORK_DIR);
        if (!dir.exists())
            dir.mkdirs();

        dir = new File(AppUtils.LOG_DIR);
        if (!dir.exists())
            dir.mkdirs();

        // The lock is held by a channel that is left open for the life of the process, so a second
        // process gets null from tryLock while this one runs.
        FileLock lock = null;
        try {
            //--- lock file on the first writable root
            String dirString = "";
            // Takes the first file-system root the process can write to; the lock file lives at
            // that root.
            File[] drives = File.listRoots();
            for (int i = 0; i < drives.length; i++) {
                File drive = drives[i];
                if (drive.canWrite()) {
                    dirString = drive.getPath();
                    break;
                }
            }
            dir = new File(dirString);
            if (!dir.exists())
                dir.mkdirs();
            logger.debug("dir: " + dir.getPath());
            File lockFile = new File(dir.getPath() + "/lock_server");
            FileChannel channel = new RandomAccessFile(lockFile, "rw").getChannel();

            try {
                // tryLock returns null when another process holds the lock, which means another
                // copy of the server is running, so this one exits quietly.
                lock = channel.tryLock();
                if (lock == null) {
                    logger.debug("*******Aplikacija je vec pokrenuta**********");
                    System.exit(0);
                }
                instanceLock = lock;
            }
            catch (OverlappingFileLockException e) {
                // A lock already held inside this JVM is only logged and startup goes on.
                logger.debug("*******File is already locked in this thread or virtual machine.");
            }
            catch (IOException e) {
                e.printStackTrace();
                try {
                    if (lock != null)
                        lock.release();
                    channel.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (FileNotFoundException e) {
            // Opening the lock file in "rw" mode fails with this exception when it cannot be
            // created or written, for example at a protected root; the user is told to run the
            // application with administrator rights and the process exits.
            e.printStackTrace();

            Object[] options = {"U redu"};
            LicenceStore.showChoiceDialog(null,
                    "Aplikacija mora biti pokrenuta iz administratorskog naloga!!",
                    "Acme server",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE,
                    null,
                    options,
                    options[0]
            );
            System.exit(0);
        }

        logger.debug("----- Application started  ----  ");

        //--- set Locale
        Locale.setDefault(Locale.US);

        //--- Init configuration
        try {
            File configFile = new File("conf/config.properties");
            AppUtils.initEnvironment();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The version property is stored and saved on every start.
        LicenseConfig.getInstance().setProperty("AplicationVersion", "17.4");
        LicenseConfig.getInstance().saveConfig();

        // The decoration and look-and-feel settings have to come before any window is created, so
        // they run before getInstance builds the tray and settings window.
        if (guiMode) {
            JFrame.setDefaultLookAndFeelDecorated(true);
            JDialog.setDefaultLookAndFeelDecorated(true);
            Toolkit.getDefaultToolkit().setDynamicLayout(true);
            System.setProperty("sun.awt.noerasebackground", "true");
            try {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            } catch (Exception e) {
                logger.warn (e);
            }
        }
        // The returned instance is not kept; the constructor alone starts the tray, the dispatcher
        // or both.
        DispecherServer.getInstance();
    }

    /**
     * Stops every worker, prunes the finished ones, saves the licence store and closes the
     * listening socket, which also ends a blocked accept loop.
     */
    public static void shutdownAllClients() {
        Iterator it = runners.iterator();
        logger.debug("Shutting down all connected clients");
        // Null entries are skipped; each session is stopped with false before the list is pruned.
        while (it.hasNext()) {
            FtpSession runner = (FtpSession) it.next();
            if (runner != null)
                runner.stopSession(false);
        }
        if (runners != null)
            removeFinishedRunners();

        // Saved after the sessions are stopped, so the stored licence state follows the
        // disconnects.
        LicenceStore.save();

        try {
            if (serverSocket != null && !serverSocket.isClosed()) {
                serverSocket.close();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the menu items built by the constructor, which exist only in GUI mode. The stop item
     * is wired up but not added; startDispatcher swaps it in.
     */
    public void createTrayGui2() {
        logger.debug("createTrayGui()");

        startItem.addActionListener(new StartDispatcherListener(this));
        stopItem.addActionListener(new StopDispatcherListener(this));
        configItem.addActionListener(new OpenGuiListener(this));
        exitItem.addActionListener(new ConfirmExitListener(this));

        trayMenu.add(startItem);
        trayMenu.add(configItem);
        trayMenu.add(exitItem);

        // Without tray support only a warning is logged and trayIcon stays null.
        if (SystemTray.isSupported()) {
            trayIcon = new TrayIcon(stopIcon, "Acme Dispatcher server", trayMenu);
            trayIcon.setImageAutoSize(true);
            trayIcon.addActionListener(new ServerActionListener(this));
            try {
                SystemTray.getSystemTray().add(trayIcon);
            }
            catch (AWTException e) {
                logger.warn("TrayIcon could not be added.");
            }
        }
        else {
            logger.warn("System tray is currently not supported.");
        }
    }

    /**
     * Checks the licence again, may schedule updates, marks the server as running, switches the
     * tray to its running look and starts a ServerThread.
     */
    public void startDispatcher() {
        try {
            checkLicence();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        // -- Don't schedule dispatcher update when update from CD is enabled
        if (LicenseConfig.getInstance().getProperty("CDUpdate") == null
                || LicenseConfig.getInstance().getProperty("CDUpdate").equalsIgnoreCase("false")) {
            // The scheduler is created only when CDUpdate is missing or "false"; the reference
            // itself is not kept.
            UpdateScheduler scheduler = new UpdateScheduler();
        }

        logger.debug("START DISPACHER SERVER");
        running = true;
        LicenseConfig.getInstance().setProperty("ServerStatus", "running");
        LicenceStore.restartServer();
        // The start item is swapped for the stop item in the first menu position, and the icon
        // switches to the running image.
        if (guiMode) {
            trayMenu.remove(startItem);
            trayMenu.insert(stopItem, 0);
            stopIcon.flush();
            if (trayIcon != null)
                trayIcon.setImage(startIcon);
        }

        // Status and tray are updated before the thread starts, so the GUI shows running even if
        // the socket later fails to open.
        new ServerThread(this).start();
        if (guiMode) {
            UpdateSettingsPanel.getInstance(mainWindow).setServerStatus(LicenseConfig.getInstance().getProperty("ServerStatus"));
        }
    }

    /**
     * Mirrors startDispatcher in reverse: status "stoped" goes in first, so the accept loop, once
     * woken by stopServer, sees the status is no longer running and leaves.
     */
    public void stopDispatcher() {
        logger.debug("STOP DISPATCHER SERVER");
        running = false;
        LicenseConfig.getInstance().setProperty("ServerStatus", "stoped");
        LicenceStore.restartServer();
        if (guiMode) {
            trayMenu.remove(stopItem);
            trayMenu.insert(startItem, 0);
            startIcon.flush();
            if (trayIcon != null)
                trayIcon.setImage(stopIcon);
        }
        // Goes through getInstance, which is this same singleton once construction has finished.
        getInstance().stopServer();
        if (guiMode) {
            UpdateSettingsPanel.getInstance(mainWindow).setServerStatus(LicenseConfig.getInstance().getProperty("ServerStatus"));
        }
    }

    /**
     * Always logs the refusal; in GUI mode it also marks the settings window dirty and shows a
     * one-button message, so mainWindow must already exist.
     */
    public void showUpdateDenied(boolean auto) {
        logger.warn("Nemate pravo na ažuriranje!!");
        if (!guiMode)
            return;

        // Set before the modal dialog is shown.
        mainWindow.dirty = true;

        Object[] options = {"U redu"};

        String text = "Nemate pravo na ažuriranje!!";
        LicenceStore.showChoiceDialog(null,
                text,
                "Acme server",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                null,
                options,
                options[0]
        );
    }

    /**
     * Delegates to showGui, so opening the window also re-runs the licence check.
     */
    public void openGui() {
        logger.debug("OPEN GUI FOR DISPATCHER SERVER");
        getInstance().showGui();
    }

    /**
     * Asks for confirmation and exits the process on the first option; the icon and text differ
     * when the server is running.
     */
    public void confirmExit() {
        ImageIcon icon = null;
        String text = "";

        // A null running counts as stopped.
        if (running != null && running == true) {
            icon = new ImageIcon(startIcon);
            text = "Server je pokrenut!\nDa li ste zaista sigurni?";
        }
        else {
            icon = new ImageIcon(stopIcon);
            text = "Da li ste sigurni?";
        }

        Object[] options = {"U redu", "Odustajem"};
        int n = LicenceStore.showChoiceDialog(null,
                text,
                "Prekidanje serverske aplikacije",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                icon,
                options,
                options[0]
        );
        // YES_OPTION equals 0, the position of the first choice in options, so choosing the second
        // option or closing the dialog leaves the application running.
        if (n == JOptionPane.YES_OPTION) {
            System.exit(0);
        }
    }
    /**
     * Builds a plain text status report with CRLF line ends in memory, logs it and then writes it
     * over info.txt in the application home directory.
     */
    public static void writeInfoFile()
    {
    File d = new File(LicenseConfig.AppHomeDirectory);
    if (!d.exists())
      d.mkdir();
    File f = new File(d.getPath() + "/info.txt");
    OutputStreamWriter writer = null;
    // The whole report is built in memory first, so the file is opened and written only once all
    // values have been read.
    StringWriter sw = new StringWriter();
    try
    {
      sw.write("Info Fajl Acme Servera \t\t" + "Izveštaj kreiran: " + new Date() + "\r\n" + "\r\n" + "\r\n" + "\r\n");
      sw.write("Server je pokrenut kao \t\t");
      if(guiMode)
      {
        sw.write("kao aplikacija" + "\r\n");
      }else
      {
        sw.write("kao servis" + "\r\n");
      }

      sw.write("Status servera\t\t\t");
      // A null running is reported as stopped.
      if (running != null && running == true)
      {
        sw.write("POKRENUT" + "\r\n" + "\r\n");
      }else
      {
        sw.write("ZAUSTAVLJEN" + "\r\n" + "\r\n");
      }

      sw.write("Ukupan broj licenci \t\t"+ LicenceStore.getLicenceNumber() + "\r\n");
      sw.write("Ukupan broj korisnika \t\t"+ LicenceStore.getActiveCount() + "\r\n" + "\r\n");

      // The port line appears only while the socket is open; a null or closed socket gives the
      // closed line instead.
      if(serverSocket!=null && !serverSocket.isClosed())
      {
        sw.write("Server osluškuje \t\t"+ serverSocket.getLocalPort() +" port" + "\r\n");
      }else
      {
        sw.write("Serverski port je zatvoren  " + "\r\n" + "\r\n");
      }

      sw.write("Ukupno serverskih worker-a \t"+ DispecherServer.runners.size()+" " + "\r\n");

      logger.debug(sw.toString());
      // FileOutputStream truncates an existing info.txt, so every call replaces the previous
      // report.
      writer = new OutputStreamWriter(new FileOutputStream(f));
      writer.write(sw.toString());
    }catch (FileNotFoundException e){
      e.printStackTrace();
    }catch (Throwable e){
      e.printStackTrace();
    }
    finally
    {
      // Closes both writers whether or not the write worked; writer stays null when opening the
      // file failed.
      try
      {
        sw.close();
        if(writer!=null)
          writer.close();
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
      }
    }
  }
  /**
   * Gives other classes this class's logger so they log under the same name.
   */
  public static Logger getLogger(){
    return logger;
  }
}
