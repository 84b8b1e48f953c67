/*
 * Cleans what is typed into EntryForm's first code field: the typed symbol is stripped and the
 * text is uppercased. Once the field holds four characters, the text is cut to four and focus
 * moves to secondField.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class FirstFieldKeyListener implements KeyListener {
    FirstFieldKeyListener(EntryForm owner) {
        this.owner = owner;
    }
    public void keyTyped(KeyEvent e) {}
    public void keyPressed(KeyEvent e) {}
    public void keyReleased(KeyEvent e) {
        // A non-alphanumeric key removes every occurrence of its character, so typing '-' after ab
        // leaves AB.
        if (!Character.isLetterOrDigit(e.getKeyChar()))
            owner.firstField.setText(owner.firstField.getText().replace(String.valueOf(e.getKeyChar()), ""));
        owner.firstField.setText(owner.firstField.getText().toUpperCase());
        
        if (owner.firstField.getText().length() >= 4) {
            e.consume();
            owner.firstField.setText(owner.firstField.getText().substring(0, 4));
            owner.secondField.requestFocus();
        }
    }
    
    private final EntryForm owner;
}
