/*
 * Wraps one JButton in a padded GridBagLayout panel that stretches it across the panel's width,
 * and routes font, foreground, enabled state, text, icon and listeners to that button. The
 * constructor copies the panel's look-and-feel font and foreground onto the button, and the
 * setFont and setForeground overrides keep both in step afterwards.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Manages the set up for the buttons panel.
 */
public final class ButtonPanel extends JPanel {
    public JButton button;

    /**
     * Constructor for ButtonPanel.
     */
    public ButtonPanel() {
        super(new GridBagLayout());
        button = new JButton();
        // Two pixels of padding above and below the button, four on each side.
        this.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        GridBagConstraints constraints = new GridBagConstraints();
        // HORIZONTAL fill with weightx 1 gives the button all extra width; its height stays at its
        // preferred size.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        button.setFont(this.getFont());
        button.setForeground(this.getForeground());
        add(button, constraints);
    }

    /**
     * Sets the JButton's text.
     *
     * @param buttonText string for the button text
     */
    public void setButtonText(String buttonText) {
        button.setText(buttonText);
    }

    /**
     * Sets the JButton's icon.
     *
     * @param imageIcon image for the button icon
     */
    public void setButtonIcon(ImageIcon imageIcon) {
        button.setIcon(imageIcon);
    }

    /**
     * Sets the JButton's font
     *
     * @param font the font for the JButton
     */
    @Override
    public void setFont(Font font) {
        // The null check matters because Swing can call setFont while the JPanel superclass
        // constructor installs look-and-feel defaults, before button is assigned.
        super.setFont(font);
        if(button != null)
            button.setFont(font);
    }

    /**
     * Sets the JButton's foreground
     *
     * @param foreground the foreground for the JButton
     */
    @Override
    public void setForeground(Color foreground) {
        // Same ordering case as setFont: this can run from the superclass constructor while button
        // is still null.
        super.setForeground(foreground);
        if(button != null)
            button.setForeground(foreground);
    }

    /**
     * Adds an action listener to the JButton.
     *
     * @param al the action listener
     */
    public void addButtonListener(ActionListener al) {
        button.addActionListener(al);
    }

    /**
     * Enables or disables the filling of the content area
     *
     * @param isFilled - Enabled if true, disabled if false
     */
    public void setButtonContentAreaFilled(boolean isFilled) {
        button.setContentAreaFilled(isFilled);
    }

    /**
     * Enables or disables the JButton component; the panel itself is left unchanged.
     *
     * @param enabled true to enable the button, false to disable it
     */
    @Override
    public void setEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }
}
