/*
 * Modal dialog that collects a proxy username, password and authorization type (Basic or NTLM) and
 * hands them to the owning ProxySettingsPanel. The constructor builds the layout and wires the
 * listeners but leaves every component empty. populate must be called afterwards to set the texts,
 * fill the combo and prefill values from Settings. OK calls submit, which pushes the three values
 * to the owner and disposes; Cancel and the window close button dispose without touching the
 * owner.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AuthDialog extends JDialog {
    private static final Logger logger = LogManager.getLogger(AuthDialog.class);

    private JLabel userLabel = new JLabel();
    private JLabel passwordLabel = new JLabel();
    private JLabel proxyTypeLabel = new JLabel();
    private JTextField usernameField = new JTextField();
    private JPasswordField passwordField = new JPasswordField();
    private JComboBox authTypeCombo = new JComboBox();
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    /**
     * Set once in the constructor and used only by submit, so it must not be null by the time OK
     * is pressed.
     */
    private ProxySettingsPanel owner = null;

    public AuthDialog(ProxySettingsPanel owner) {
        this.owner = owner;
        // Being modal, showing the dialog blocks the calling thread until the dialog is disposed
        // by submit, close or the window close button.
        setModal(true);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Autentifikacija");

        okButton.setPreferredSize(new Dimension(50, 25));
        cancelButton.setPreferredSize(new Dimension(50, 25));

        JPanel firstRowPanel = new JPanel();
        firstRowPanel.setLayout(new BoxLayout(firstRowPanel, BoxLayout.X_AXIS));
        firstRowPanel.setBorder(BorderFactory.createEmptyBorder(10, 4, 4, 10));
        firstRowPanel.add(proxyTypeLabel);
        firstRowPanel.add(authTypeCombo);

        JPanel userPanel = new JPanel(new BorderLayout());
        userPanel.setBorder(BorderFactory.createEmptyBorder(0, 4, 4, 0));
        userPanel.add(userLabel, BorderLayout.NORTH);
        userPanel.add(usernameField, BorderLayout.SOUTH);

        JPanel okButtonPanel = new JPanel(new BorderLayout());
        okButtonPanel.setBorder(BorderFactory.createEmptyBorder(12, 20, 0, 25));
        okButtonPanel.add(okButton, BorderLayout.NORTH);

        JPanel passPanel = new JPanel(new BorderLayout());
        passPanel.setBorder(BorderFactory.createEmptyBorder(0, 4, 4, 0));
        passPanel.add(passwordLabel, BorderLayout.NORTH);
        passPanel.add(passwordField, BorderLayout.SOUTH);

        JPanel cancelButtonPanel = new JPanel(new BorderLayout());
        cancelButtonPanel.setBorder(BorderFactory.createEmptyBorder(12, 20, 0, 25));
        cancelButtonPanel.add(cancelButton, BorderLayout.NORTH);

        // Cells fill row by row in the add order below, so username sits beside OK and password
        // sits beside Cancel.
        GridLayout grid = new GridLayout(2, 2);
        grid.setVgap(5);
        grid.setHgap(5);

        JPanel fieldGroup = new JPanel(grid);
        fieldGroup.add(userPanel);
        fieldGroup.add(okButtonPanel);
        fieldGroup.add(passPanel);
        fieldGroup.add(cancelButtonPanel);

        JPanel formPanel = new JPanel(new BorderLayout());
        formPanel.add(firstRowPanel, BorderLayout.NORTH);
        formPanel.add(fieldGroup, BorderLayout.SOUTH);
        formPanel.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));

        getContentPane().setPreferredSize(new Dimension(360, 125));
        setResizable(false);

        // Passing null centers the window on the screen, using the size the dialog has at this
        // point.
        setLocationRelativeTo(null);
        getContentPane().add(formPanel);
        // Pressing Enter in any field fires OK, and so submit.
        getRootPane().setDefaultButton(okButton);

        cancelButton.addActionListener(new AuthCancelListener(this));
        okButton.addActionListener(new OkListener(this));
    }

    public void populate() {
        logger.debug("Initializing");
        try {
            userLabel.setText("Korisničko ime");
            passwordLabel.setText("Lozinka");
            proxyTypeLabel.setText("Vrsta Proxy autorizacije ");
            // Clearing first keeps repeated populate calls from adding the Basic and NTLM entries
            // twice.
            authTypeCombo.removeAllItems();
            authTypeCombo.addItem("Basic");
            authTypeCombo.addItem("NTLM");
            authTypeCombo.setToolTipText("Određivanje tipa autorizacije koju podržava proxy server");

            // Stored credentials prefill the fields only when present; otherwise each field keeps
            // whatever text it already had.
            if (LicenseConfig.getInstance().getProperty("FTPProxyUsername") != null) {
                usernameField.setText(LicenseConfig.getInstance().getProperty("FTPProxyUsername"));
            }
            if (LicenseConfig.getInstance().getProperty("FTPProxyPassword") != null) {
                passwordField.setText(LicenseConfig.getInstance().getProperty("FTPProxyPassword"));
            }

            // Index 1 is NTLM in the order added above. A missing or different stored type leaves
            // the first entry, Basic, selected, because a freshly filled JComboBox selects the
            // first item added.
            if (LicenseConfig.getInstance().getProperty("ProxyAuthorizationType") != null &&
                    LicenseConfig.getInstance().getProperty("ProxyAuthorizationType").equalsIgnoreCase("NTLM")) {
                authTypeCombo.setSelectedIndex(1);
            }
            okButton.setText("U redu");
            cancelButton.setText("Odustajem");
        } catch (Exception ex) {
            logger.warn(ex);
        }
    }

    final void close() {
        dispose();
    }

    /**
     * The password char array is turned into a String for the owner. The selected item can be cast
     * to String because the combo holds only the two strings added in populate.
     */
    public void submit() {
        owner.setUsername(usernameField.getText());
        owner.setPassword(String.valueOf(passwordField.getPassword()));
        owner.setAuthType((String) authTypeCombo.getSelectedItem());
        dispose();
    }
}
