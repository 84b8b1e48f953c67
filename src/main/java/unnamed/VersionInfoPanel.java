/*
 * Shows the program version, the application code and the data version as three stacked rows read
 * from the shared Settings instance. The constructor only builds the layout and leaves every text
 * empty, so refresh must be called to fill them in. Calling refresh again picks up new values,
 * such as a data version written by PackageProcessor.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class VersionInfoPanel extends JPanel {

    JLabel versionLabel = new JLabel();
    InputField appCodeRow = new InputField();
    InputField dataVersionRow = new InputField();

    public VersionInfoPanel() {
        // A GridLayout with zero rows and one column stacks any number of children vertically at
        // equal height.
        JPanel infoPanel = new JPanel(new GridLayout(0, 1));
        infoPanel.add(versionLabel);
        infoPanel.add(appCodeRow);
        infoPanel.add(dataVersionRow);

        JPanel containerPanel = new JPanel(new BorderLayout());
        containerPanel.setBorder(BorderFactory.createEmptyBorder(50, 4, 4, 4));
        containerPanel.add(infoPanel, BorderLayout.CENTER);

        add(containerPanel);
    }

    public void refresh() {
        versionLabel.setText("aktuelna verzija programa: " + LicenseConfig.getInstance().getProperty("AplicationVersion"));
        appCodeRow.setLabel("Aplikacioni kod: ");
        dataVersionRow.setLabel("Aktuelna verzija podataka: ");
        appCodeRow.setValue(LicenseConfig.getInstance().getProperty("Username"));
        dataVersionRow.setValue(LicenseConfig.getInstance().getProperty("PacketNumber"));
        appCodeRow.setEditable(false);
        dataVersionRow.setEditable(false);
    }
}
