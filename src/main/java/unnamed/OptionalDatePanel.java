/*
 * Pairs an optional enable checkbox with a date spinner that is edited as dd/MM/yyyy. The panel
 * listens to its own checkbox, so toggling the box enables or disables the spinner. The editor's
 * text field is shared with the key and mouse listeners, which select the day, month or year part
 * of the date.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

public final class OptionalDatePanel extends JPanel implements ActionListener {
    public OptionalDatePanel(boolean isCheckBoxEnabled) {
        super(new BorderLayout());
        
        checkBox.addActionListener(this);
        dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner, "dd/MM/yyyy"));
        // Replaces the initial dateField value with the editor's real text field, so the listeners
        // attached next act on the text the user sees.
        dateField = ((JSpinner.DateEditor) dateSpinner.getEditor()).getTextField();
        dateField.addKeyListener(new DateFieldKeyListener(this));
        dateField.addMouseListener(new DateFieldMouseListener(this));
        
        if (isCheckBoxEnabled)
            add(checkBox, BorderLayout.WEST);
        
        add(dateSpinner, BorderLayout.CENTER);
    }
    
    public JCheckBox getCheckBox() {
        return checkBox;
    }
    
    /**
     * Field initializers run only after the JPanel constructor, which may already call these
     * setters, so the fields can still be null here.
     */
    public void setFont(Font font) {
        if (checkBox != null)
            checkBox.setFont(font);
        if (dateSpinner != null)
            dateSpinner.setFont(font);
    }
    
    public void setForeground(Color color) {
        if (checkBox != null)
            checkBox.setForeground(color);
    }
    
    public void setBackground(Color color) {
        if (dateSpinner != null)
            dateSpinner.setBackground(color);
    }
    
    public void setCheckBoxText(String text) {
        checkBox.setText(text);
    }
    
    public void setDateEnabled(boolean enabled) {
        // setSelected fires no action event, so the spinner's enabled state is set directly to
        // match the checkbox.
        checkBox.setSelected(enabled);
        dateSpinner.setEnabled(enabled);
    }
    
    public boolean isChecked() {
        return checkBox.isSelected();
    }
    
    public Object getDate() {
        return dateSpinner.getModel().getValue();
    }
    
    public void setDate(Object date) {
        // Values that are not a Date, including null, are ignored and the spinner keeps its
        // current value.
        if (date instanceof Date)
            dateSpinner.getModel().setValue(date);
    }
    
    public void actionPerformed(ActionEvent event) {
        dateSpinner.setEnabled(checkBox.isSelected());
    }
    
    public void addCheckBoxListener(ActionListener listener) {
        checkBox.addActionListener(listener);
    }
    
    private JCheckBox checkBox = new JCheckBox();
    private JSpinner dateSpinner = new JSpinner(new SpinnerDateModel(new Date(), null, null, Calendar.MONTH));
    
    JTextField dateField = new JTextField();
}
