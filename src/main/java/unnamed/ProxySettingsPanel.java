/*
 * Settings panel for reaching the internet server through a proxy and for limiting how long to
 * wait for the server. loadSettings fills the widgets and the proxyUse, waitServer, username,
 * password and authType fields from the shared LicenseConfig. itemStateChanged keeps those flags,
 * and the enabled state of the dependent fields, in step with the two checkboxes. saveSettings
 * writes the values back and calls LicenceStore.restartServer, which saves the configuration. The
 * constructor only builds the layout, so loadSettings must run before the panel shows stored
 * values.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public final class ProxySettingsPanel extends JPanel
    implements ItemListener
{
    private JCheckBox useProxyBox = new JCheckBox();
    private JButton authButton = new JButton();
    private InputField hostField = new InputField();
    private InputField portField = new InputField();
    /**
     * Kept as the strings "yes" or "no" because saveSettings stores them unchanged under
     * FTPProxyUse and WaitServer, and loadSettings treats only an exact "yes" as on.
     */
    private String proxyUse = "no";
    private String waitServer = "no";
    /**
     * No widget on this panel shows these values; they change only through loadSettings and the
     * setters, and saveSettings writes whatever they hold.
     */
    private String username;
    private String password;
    private String authType = "";

    private JCheckBox waitCheckBox = new JCheckBox();

    private InputField timeoutField = new InputField();
    private JTextArea infoArea = new JTextArea();
    private Font titleFont = new Font("Arial", 0, 12);
    public SettingsFrame parent = null;

    public ProxySettingsPanel(SettingsFrame parent) {
        super(new BorderLayout());

        this.parent = parent;

        // Start empty so that, before loadSettings runs, saveSettings never writes a null username
        // or password.
        this.username = "";
        this.password = "";

        // The panel listens to both checkboxes itself; itemStateChanged tells them apart by the
        // event's source.
        this.useProxyBox.addItemListener(this);
        this.waitCheckBox.addItemListener(this);

        JPanel proxyPanel = new JPanel(new BorderLayout());
        proxyPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        proxyPanel.add(this.useProxyBox, "West");
        proxyPanel.add(this.authButton, "East");

        JPanel hostPanel = new JPanel(new BorderLayout());
        // With only West and East used, the host and port fields keep their preferred widths,
        // which loadSettings later sets through setColumns.
        hostPanel.add(this.hostField, "West");
        hostPanel.add(this.portField, "East");

        JPanel waitPanel1 = new JPanel(new BorderLayout());
        waitPanel1.add(this.waitCheckBox, "West");
        waitPanel1.add(this.timeoutField, "Center");

        JPanel settingsPanel = new JPanel();
        // BoxLayout axis 1 is Y_AXIS, so the proxy, host and wait rows stack vertically.
        settingsPanel.setLayout(new BoxLayout(settingsPanel, 1));
        settingsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        settingsPanel.add(proxyPanel);
        settingsPanel.add(hostPanel);
        settingsPanel.add(waitPanel1);

        JPanel connectionPanel = new JPanel(new BorderLayout());
        // The two zeros select TitledBorder's default justification and default title position.
        connectionPanel.setBorder(BorderFactory.createTitledBorder(null, "Način ostvarivanja komunikacije sa Internet serverom", 0, 0, this.titleFont));
        connectionPanel.add(settingsPanel);

        this.infoArea.setText("Konfigurisanje parametara komunikacije je potrebno izvoditi u skladu\nsa preporukom Internet provajdera ili lokalnog mrežnog administratora.");
        this.infoArea.setEditable(false);
        this.infoArea.getText().replaceAll("\n", System.getProperty("line.separator"));
        // Borrowing a plain panel's background makes the read-only text area blend in like a
        // label, while the word wrapping set below keeps its lines within the panel width.
        this.infoArea.setBackground(waitPanel1.getBackground());
        this.infoArea.setLineWrap(true);
        this.infoArea.setWrapStyleWord(true);

        JPanel infoPanel = new JPanel(new BorderLayout());
        infoPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        infoPanel.add(this.infoArea, "North");

        JPanel notePanel = new JPanel(new BorderLayout());
        notePanel.setBorder(BorderFactory.createTitledBorder(null, "Napomena", 0, 0, this.titleFont));
        notePanel.add(infoPanel);

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BoxLayout(centerPanel, 1));
        centerPanel.add(connectionPanel);
        centerPanel.add(notePanel);

        JPanel eastPanel = new JPanel(new BorderLayout());
        eastPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        eastPanel.add(centerPanel, "Center");

        add(eastPanel, "North");

        this.authButton.addActionListener(new OpenAuthListener(this));
    }

    /**
     * Fonts and texts are set here rather than in the constructor. Any exception is printed and
     * stops the loading, leaving the remaining widgets as they were.
     */
    public void loadSettings()
    {
        try
        {
            Font font = new Font("Arial", 0, 12);
            this.infoArea.setFont(font);
            this.useProxyBox.setFont(font);
            this.authButton.setFont(font);
            this.hostField.setFont(font);
            this.portField.setFont(font);
            this.waitCheckBox.setFont(font);
            this.timeoutField.setFont(font);

            this.useProxyBox.setText("Upotrebljava se proksi");
            // A missing FTPProxyUse and any value other than "yes" both leave the proxy off, with
            // the authentication button and the host and port fields disabled.
            if (LicenseConfig.getInstance().getProperty("FTPProxyUse") != null)
            {
                if (LicenseConfig.getInstance().getProperty("FTPProxyUse").equals("yes")) {
                    this.useProxyBox.setSelected(true);
                    this.authButton.setEnabled(true);
                    this.hostField.setEnabled(true);
                    this.portField.setEnabled(true);
                    this.proxyUse = "yes";
                }
                else
                {
                    this.useProxyBox.setSelected(false);
                    this.authButton.setEnabled(false);
                    this.hostField.setEnabled(false);
                    this.portField.setEnabled(false);
                    this.proxyUse = "no";
                }
            }
            else
            {
                this.useProxyBox.setSelected(false);
                this.authButton.setEnabled(false);
                this.hostField.setEnabled(false);
                this.portField.setEnabled(false);
                this.proxyUse = "no";
            }
            this.authButton.setText("Autentifikacija");

            this.hostField.setLabel("Naziv (ili IP broj) proksija za HTTP:                       ");
            this.hostField.setColumns(80);
            // Stored values are copied only when the key exists, so an absent host, port,
            // authorization type, username, password or timeout keeps whatever the field already
            // held.
            if (LicenseConfig.getInstance().getProperty("FTPProxyHost") != null)
                this.hostField.setText(LicenseConfig.getInstance().getProperty("FTPProxyHost"));
            this.portField.setPrefix("  ");

            this.portField.setLabel("TCP/IP broj proksija:");
            this.portField.setColumns(40);
            if (LicenseConfig.getInstance().getProperty("FTPProxyPort") != null)
                this.portField.setText(LicenseConfig.getInstance().getProperty("FTPProxyPort"));
            if (LicenseConfig.getInstance().getProperty("ProxyAuthorizationType") != null) {
                this.authType = LicenseConfig.getInstance().getProperty("ProxyAuthorizationType");
            }
            this.authButton.setPreferredSize(new Dimension(150, 25));

            this.waitCheckBox.setText("Ograničeno čekanje na odgovor servera");
            if (LicenseConfig.getInstance().getProperty("FTPProxyUsername") != null)
                this.username = LicenseConfig.getInstance().getProperty("FTPProxyUsername");
            if (LicenseConfig.getInstance().getProperty("FTPProxyPassword") != null) {
                this.password = LicenseConfig.getInstance().getProperty("FTPProxyPassword");
            }
            // The timeout field starts disabled; only a stored WaitServer of "yes" enables it
            // below.
            this.timeoutField.setEnabled(false);
            this.timeoutField.setColumns(30);
            this.timeoutField.setSuffix(" Sekundi");
            if (LicenseConfig.getInstance().getProperty("SERVERSeconds") != null) {
                this.timeoutField.setText(LicenseConfig.getInstance().getProperty("SERVERSeconds"));
            }
            // Without a WaitServer key the method stops here, leaving the checkbox untouched and
            // waitServer at its current value, which starts as "no".
            if (LicenseConfig.getInstance().getProperty("WaitServer") == null) return;
            if (!LicenseConfig.getInstance().getProperty("WaitServer").equals("yes"))
            {
                this.waitCheckBox.setSelected(false);
                this.timeoutField.setEnabled(false);
                this.waitServer = "no";
            }
            else
            {
                this.waitCheckBox.setSelected(true);
                this.timeoutField.setEnabled(true);
                this.waitServer = "yes";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on every selection change, including setSelected calls in loadSettings that actually
     * change a box's state. The flag strings therefore always follow what the checkboxes show.
     */
    public void itemStateChanged(ItemEvent itemEvent) {
        ItemSelectable itemSelectable = itemEvent.getItemSelectable();
        if (itemSelectable == this.waitCheckBox)
        {
            // 2 == ItemEvent.DESELECTED
            if (itemEvent.getStateChange() == 2) {
                this.timeoutField.setEnabled(false);
                this.waitServer = "no";
            }
            else
            {
                this.timeoutField.setEnabled(true);
                this.waitServer = "yes";
            }

        }
        else if (itemSelectable == this.useProxyBox)
        {
            // Same DESELECTED test: clearing the proxy box disables authentication, host and port
            // together, and selecting it enables all three.
            if (itemEvent.getStateChange() == 2) {
                this.proxyUse = "no";
                this.authButton.setEnabled(false);
                this.hostField.setEnabled(false);
                this.portField.setEnabled(false);
            }
            else {
                this.proxyUse = "yes";
                this.authButton.setEnabled(true);
                this.hostField.setEnabled(true);
                this.portField.setEnabled(true);
            }
        }
    }

    /**
     * Builds a fresh dialog on each click and fills it with populate before pack, so the packed
     * size fits the filled-in content.
     */
    final void openAuthDialog()
    {
        AuthDialog dialog = new AuthDialog(this);

        dialog.populate();
        dialog.pack();

        dialog.setVisible(true);
    }

    public void saveSettings()
    {
        // Host, port and seconds are written exactly as typed, and the credentials as last set by
        // loadSettings or the setters; restartServer then saves the whole configuration and writes
        // the server info file.
        LicenseConfig.getInstance().setProperty("FTPProxyHost", this.hostField.getText());
        LicenseConfig.getInstance().setProperty("FTPProxyPort", this.portField.getText());
        LicenseConfig.getInstance().setProperty("FTPProxyUsername", this.username);
        LicenseConfig.getInstance().setProperty("FTPProxyPassword", this.password);
        LicenseConfig.getInstance().setProperty("ProxyAuthorizationType", this.authType);
        LicenseConfig.getInstance().setProperty("WaitServer", this.waitServer);
        LicenseConfig.getInstance().setProperty("SERVERSeconds", this.timeoutField.getText());
        LicenseConfig.getInstance().setProperty("FTPProxyUse", this.proxyUse);

        LicenceStore.restartServer();
    }

    /**
     * The setters change only the in-memory value; nothing reaches LicenseConfig until
     * saveSettings runs.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
