/*
 * Ends the four-field chain on EntryForm: fourthField is cleaned and uppercased like the others.
 * Reaching four characters only truncates the text and never moves focus.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class FourthFieldKeyListener implements KeyListener {
    FourthFieldKeyListener(EntryForm owner) {
        this.owner = owner;
    }
    
    public void keyTyped(KeyEvent e) {}
    public void keyPressed(KeyEvent e) {}
    
    public void keyReleased(KeyEvent e) {
        if (!Character.isLetterOrDigit(e.getKeyChar()))
            owner.fourthField.setText(owner.fourthField.getText().replace(String.valueOf(e.getKeyChar()), ""));
        
        owner.fourthField.setText(owner.fourthField.getText().toUpperCase());
        
        // At five characters, such as ABCDE, substring(0, 4) leaves ABCD, and shorter text is left
        // untouched.
        if (owner.fourthField.getText().length() >= 4) {
            e.consume();
            owner.fourthField.setText(owner.fourthField.getText().substring(0, 4));
        }
    }
    
    private final EntryForm owner;
}
