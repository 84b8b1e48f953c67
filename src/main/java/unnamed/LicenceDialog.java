/*
 * Modal dialog that asks the user whether to register online or by phone before registration
 * continues. showDialog resets result to -1, lays out and centres the dialog, and shows it.
 * Because the dialog is modal, the call blocks until the Next or Cancel listener closes it, and
 * then returns result. Next (through ConfirmChoiceListener) stores 0 for online or 1 for phone and
 * hides the dialog. Cancel (through CancelChoiceListener) leaves -1 and disposes the dialog, so
 * callers read -1 as no choice.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

public final class LicenceDialog extends JDialog
{
    /**
     * Values that confirmChoice writes into result and selectedMode; -1 in either field means
     * nothing has been chosen yet.
     */
    public static final int ONLINE_CHOICE = 0;
    public static final int PHONE_CHOICE = 1;
    int selectedMode = -1;

    private JLabel messageLabel = new JLabel();
    private JLabel hintLabel = new JLabel();
    private JLabel statusLabel = new JLabel();
    private JLabel choiceLabel = new JLabel();
    private JRadioButton onlineRadio = new JRadioButton();
    private JRadioButton phoneRadio = new JRadioButton();
    private JButton cancelButton = new JButton();
    private JButton nextButton = new JButton();

    private Color backgroundColor = new Color(39372);
    private Color textColor = Color.BLACK;
    private Border panelBorder = BorderFactory.createMatteBorder(1, 0, 1, 0, Color.YELLOW);
    RegistrationDialog form;
    /**
     * Read by the caller after showDialog returns; it is reset to -1 on every call, so an earlier
     * choice never carries over into the next showing.
     */
    public int result = -1;
    private JFrame parentFrame = null;

    public LicenceDialog(JFrame parentFrame)
    {
        // A null owner with the modal flag set, so setVisible(true) in showDialog blocks the
        // calling thread until the dialog is hidden or disposed.
        super((Frame) null, "Acme Pravo - Registracija", true);
        this.form = null;
        GridLayout dialogLayout = new GridLayout(0, 1);
        dialogLayout.setVgap(5);
        JPanel northPanel = new JPanel(dialogLayout);
        JPanel centerPanel = new JPanel();
        JPanel southPanel = new JPanel();

        centerPanel.setBorder(this.panelBorder);

        GridLayout gridLayout1 = new GridLayout(0, 1);
        gridLayout1.setVgap(5);
        JPanel formatPanel = new JPanel(gridLayout1);

        GridLayout gridLayout2 = new GridLayout(1, 0);
        gridLayout2.setHgap(5);
        JPanel buttonsPanel = new JPanel(gridLayout2);

        // The JDialog content pane uses BorderLayout by default, so the add without a constraint
        // places centerPanel in the center region.
        add(northPanel, "North");
        add(centerPanel);
        add(southPanel, "South");

        // northPanel uses a one-column GridLayout, which ignores the "Center" constraint, so the
        // three labels simply stack in the order they are added.
        northPanel.add(this.messageLabel, "Center");
        northPanel.add(this.hintLabel, "Center");
        northPanel.add(this.statusLabel, "Center");

        centerPanel.add(formatPanel, "Center");

        southPanel.add(buttonsPanel, "Center");

        // Grouping makes the two radio buttons mutually exclusive; neither starts selected, and
        // confirmChoice treats that as no choice.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this.onlineRadio);
        buttonGroup.add(this.phoneRadio);

        formatPanel.add(this.choiceLabel);
        formatPanel.add(this.onlineRadio);
        formatPanel.add(this.phoneRadio);

        buttonsPanel.add(this.nextButton);
        buttonsPanel.add(this.cancelButton);

        this.nextButton.addActionListener(new ConfirmChoiceListener(this));
        this.cancelButton.addActionListener(new CancelChoiceListener(this));

        northPanel.setBackground(this.backgroundColor);
        centerPanel.setBackground(this.backgroundColor);
        southPanel.setBackground(this.backgroundColor);
        formatPanel.setBackground(this.backgroundColor);
        this.onlineRadio.setBackground(this.backgroundColor);
        this.phoneRadio.setBackground(this.backgroundColor);
        buttonsPanel.setBackground(this.backgroundColor);

        initTexts();
    }

    /**
     * Called by the constructor and again by every showDialog, so fonts and texts are reapplied
     * before each pack.
     */
    public void initTexts() {
        Font font = new Font("Helvetica", 0, 12);
        this.messageLabel.setFont(font);
        this.hintLabel.setFont(font);
        this.statusLabel.setFont(font);
        this.choiceLabel.setFont(font);
        this.onlineRadio.setFont(font);
        this.phoneRadio.setFont(font);
        this.nextButton.setFont(font);
        this.cancelButton.setFont(font);

        this.messageLabel.setText("  Vaš softver nije lincenciran! Neophodno je da izvršite registraciju, koja se sastoji iz  ");
        this.hintLabel.setText("  nekoliko koraka.");
        this.statusLabel.setText("");
        this.choiceLabel.setText("Odaberite način registracije:");

        this.onlineRadio.setText("putem interneta");
        this.phoneRadio.setText("putem telefona");

        this.nextButton.setText("Dalje");
        this.cancelButton.setText("Otkaži");
    }

    public int showDialog()
    {
        this.result = -1;
        initTexts();
        // pack sizes the dialog to the texts just set, and a null location centres it on the
        // screen.
        pack();
        setLocationRelativeTo(null);
        setVisible(true);

        return this.result;
    }

    protected void cancel() {
        System.out.println("Exit pre licence dialog");
        // dispose also ends the modal wait, and showDialog then returns the -1 set here.
        this.result = -1;
        dispose();
    }

    protected void confirmChoice() {
        System.out.println("OK");
        // With neither option selected, a notice is shown and the method returns without hiding
        // the dialog, so the user must either choose or cancel.
        if ((!this.onlineRadio.isSelected()) && (!this.phoneRadio.isSelected())) {
            Object[] options = { "U redu" };
            LicenceStore.showChoiceDialog(null, "Neophodno je da odaberete način registracije!!!", "AcmePravo server", 0, 1, null, options, options[0]);
            return;
        }
        else if (this.onlineRadio.isSelected()) {
            this.selectedMode = 0;
            this.result = 0;
        } else {
            this.selectedMode = 1;
            this.result = 1;
        }
        // Hiding rather than disposing ends the modal wait in showDialog, which then returns the
        // value just stored.
        setVisible(false);
    }
}
