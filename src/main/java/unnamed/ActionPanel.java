/*
 * A date label with a button that opens the CalendarDialog; the picked day lands in the label,
 * formatted as the program's other dates.
 */
package unnamed;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Manages a date label and its calendar button.
 */
public class ActionPanel extends JPanel {
    String[] weekdayNames = {"Ned", "Pon", "Uto", "Sre", "Čet", "Pet", "Sub"};
    String[] navigationLabels = {"<<", ">>"};
    JLabel dateLabel = new JLabel(" ");
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    JButton button = new JButton("...");

    /**
     * Constructor for ActionPanel.
     */
    public ActionPanel() {
        super(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        button.addActionListener(new UpdateActionListener(this));
        add(dateLabel, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
    }

    /**
     * Opens the calendar; it returns once a day was picked or the dialog closed.
     */
    public void runAction() {
        new CalendarDialog(this).setVisible(true);
    }
}
