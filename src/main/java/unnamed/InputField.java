/*
 * A labelled text field: the label above a row of an optional prefix, the field and an optional
 * suffix; setLabelWidth puts the label in a column at least that wide beside the row instead. The field
 * fills the row. Font, enabled state and visibility reach every part; setMaxLength limits what can
 * be typed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Manages one labelled input field.
 */
public final class InputField extends JPanel {
    private int labelWidth = 0;
    /** At least labelWidth wide, and never narrower than its own text. */
    private JLabel label = new JLabel() {
        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            size.width = Math.max(size.width, labelWidth);
            return size;
        }
    };
    private JLabel prefix = new JLabel();
    private JLabel suffix = new JLabel();
    private JTextField field = new JTextField(20);
    private JPanel column = new JPanel(new BorderLayout());
    private int maxLength = -1;

    /**
     * Constructor for InputField.
     */
    public InputField() {
        super(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        field.setDocument(new PlainDocument() {
            public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
                if (text != null && maxLength >= 0 && getLength() + text.length() > maxLength)
                    text = text.substring(0, Math.max(0, maxLength - getLength()));
                super.insertString(offset, text, attributes);
            }
        });
        JPanel row = new JPanel(new BorderLayout());
        row.add(prefix, BorderLayout.WEST);
        row.add(field, BorderLayout.CENTER);
        row.add(suffix, BorderLayout.EAST);
        // label and row keep their own height at the top when the InputField is given more
        column.add(label, BorderLayout.NORTH);
        column.add(row, BorderLayout.CENTER);
        add(column, BorderLayout.NORTH);
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public void setLabelFont(Font font) {
        label.setFont(font);
    }

    public void setLabelWidth(int width) {
        labelWidth = width;
        column.add(label, BorderLayout.WEST);
    }

    /**
     * A label wider than its column takes that extra width from the field, so the row keeps the
     * width that the column was given.
     */
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (labelWidth > 0)
            size.width -= label.getPreferredSize().width - labelWidth;
        return size;
    }

    public void setPrefix(String text) {
        prefix.setText(text);
    }

    public void setSuffix(String text) {
        suffix.setText(text);
    }

    public void setValue(String value) {
        field.setText(value);
    }

    public String getValue() {
        return field.getText();
    }

    public void setText(String value) {
        setValue(value);
    }

    public String getText() {
        return getValue();
    }

    public void setMaxLength(int length) {
        maxLength = length;
    }

    /**
     * The width is taken in pixels, so that a row of fields fits its fixed window; the field still
     * stretches to the width of its label.
     */
    public void setColumns(int columns) {
        field.setColumns(0);
        field.setPreferredSize(new Dimension(columns, field.getPreferredSize().height));
    }

    public void setEditable(boolean editable) {
        field.setEditable(editable);
    }

    public void setFont(Font font) {
        super.setFont(font);
        if (field != null) {
            label.setFont(font);
            prefix.setFont(font);
            suffix.setFont(font);
            field.setFont(font);
        }
    }

    public Font getFont() {
        return field == null ? super.getFont() : field.getFont();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        label.setEnabled(enabled);
        prefix.setEnabled(enabled);
        suffix.setEnabled(enabled);
        field.setEnabled(enabled);
    }
}
