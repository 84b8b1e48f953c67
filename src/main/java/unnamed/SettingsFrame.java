/*
 * Settings dialog with three tabs (general, communication, about) and Update, Cancel and OK
 * buttons. setGeneralPanel must be called before initialize, which calls into that static panel
 * and adds it as tab 0. The other two panels are created in the constructor. Button and tab-change
 * listeners route back to hideDialog, saveAndClose, onUpdate and onTabChanged. As a LogSink, the
 * dialog echoes update progress to standard output and to ConsoleDialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public final class SettingsFrame extends JDialog implements LogSink {
    private JTabbedPane tabs = new JTabbedPane();
    /**
     * Static, so one general panel is shared by every SettingsFrame, and setGeneralPanel replaces
     * it for all of them.
     */
    public static ObservingPanel generalPanel = null;
    private ProxySettingsPanel communicationPanel = null;
    private VersionInfoPanel aboutPanel = null;
    private JPanel extraPanel = null;
    private JButton updateButton = new JButton();
    private JButton cancelButton = new JButton();
    private JButton okButton = new JButton();
    private Font buttonFont = new Font("Helvetica", Font.PLAIN, 12);
    public boolean dirty = false;

    public SettingsFrame() {
        this.setTitle("Konfigurisanje Primer Servera");

        JPanel buttonPanel = new JPanel(new FlowLayout());
        // Right-to-left orientation lays the buttons out from the right edge, so Update ends up
        // rightmost and OK, added last, leftmost.
        buttonPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        buttonPanel.add(updateButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);

        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        southPanel.add(buttonPanel, BorderLayout.CENTER);
        communicationPanel = new ProxySettingsPanel(this);
        aboutPanel = new VersionInfoPanel();

        getContentPane().setPreferredSize(new Dimension(480, 460));
        setResizable(false);
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        cancelButton.addActionListener(new CloseListener(this));
        okButton.addActionListener(new SaveListener(this));
        updateButton.addActionListener(new CxActionListener(this));
        tabs.addChangeListener(new CxChangeListener(this));
    }

    public void setGeneralPanel(ObservingPanel generalPanel) {
        SettingsFrame.generalPanel = generalPanel;
    }

    public void initialize() {
        generalPanel.onStart();
        communicationPanel.loadSettings();
        aboutPanel.refresh();
        tabs.add(generalPanel, 0);
        tabs.add(communicationPanel, 1);
        tabs.add(aboutPanel, 2);
        tabs.setTitleAt(0, "Opšta podešavanja");
        tabs.setTitleAt(1, "Komunikacija");
        tabs.setTitleAt(2, "O serveru");
        tabs.setSelectedComponent(generalPanel);
        okButton.setFont(buttonFont);
        cancelButton.setFont(buttonFont);
        updateButton.setFont(buttonFont);

        cancelButton.setText("Odustajem");
        okButton.setText("U redu");
        updateButton.setText("Ažuriraj");

        // Done after all texts and fonts are set, so OK and Update take Cancel's final size and
        // the three buttons match.
        okButton.setPreferredSize(cancelButton.getPreferredSize());
        updateButton.setPreferredSize(cancelButton.getPreferredSize());
    }

    /**
     * Tab 1 (communication) is never disabled here. Passing false disables the general and about
     * tabs and forces the communication tab into view.
     */
    public void setTabsEnabled(boolean z) {
        tabs.setEnabledAt(0, z);
        tabs.setEnabledAt(2, z);

        if (z) {
            tabs.setSelectedComponent(generalPanel);
        } else {
            tabs.setSelectedComponent(communicationPanel);
        }
    }

    protected void onTabChanged() {
        // Update is usable only on the general tab. Leaving that tab hides the console window, and
        // returning shows it again only when getStatus is true.
        if (!tabs.getSelectedComponent().equals(generalPanel)) {
            updateButton.setEnabled(false);
            if (generalPanel.getConsole() != null) {
                generalPanel.getConsole().setVisible(false);
            }
        } else {
            updateButton.setEnabled(true);
            if (generalPanel.getConsole() != null && generalPanel.getStatus()) {
                generalPanel.getConsole().setVisible(true);
            }
        }
        // Refreshing on selection shows any version data changed since the dialog was built.
        if (tabs.getSelectedComponent().equals(aboutPanel)) {
            aboutPanel.refresh();
        }
    }

    @Override
    public void log(String s) {
        System.out.println("CD UPDATING>" + s);
        ConsoleDialog.appendLine(s);
    }

    /**
     * Cancel only hides the dialog, so the panels keep their unsaved state, whereas saveAndClose
     * disposes it.
     */
    final void hideDialog() {
        setVisible(false);
    }

    /**
     * Both panels write their settings before the server restart, and the dialog is disposed last.
     */
    final void saveAndClose() {
        generalPanel.onChange();
        communicationPanel.saveSettings();
        LicenceStore.restartServer();
        dispose();
    }

    protected void onUpdate() {
        // Each press starts a separate CxRunner that is given this frame.
        new CxRunner(this).start();
    }

    public void setUpdateEnabled(boolean z) {
        updateButton.setEnabled(z);
    }
}
