/*
 * Four fields for a code typed in four groups of four characters; each field's listener cleans
 * the text and moves the focus on.
 */
package unnamed;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Manages the four code fields.
 */
public class EntryForm extends JPanel {
    JTextField firstField = new JTextField(4);
    JTextField secondField = new JTextField(4);
    JTextField thirdField = new JTextField(4);
    JTextField fourthField = new JTextField(4);

    /**
     * Constructor for EntryForm.
     */
    public EntryForm() {
        super(new FlowLayout(FlowLayout.LEFT));
        firstField.addKeyListener(new FirstFieldKeyListener(this));
        secondField.addKeyListener(new SecondFieldKeyListener(this));
        thirdField.addKeyListener(new ThirdFieldKeyListener(this));
        fourthField.addKeyListener(new FourthFieldKeyListener(this));
        add(firstField);
        add(new JLabel("-"));
        add(secondField);
        add(new JLabel("-"));
        add(thirdField);
        add(new JLabel("-"));
        add(fourthField);
    }
}
