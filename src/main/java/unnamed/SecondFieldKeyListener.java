/*
 * Applies the first-field cleanup to EntryForm's secondField: typed symbols are removed and the
 * text is uppercased. At four characters the text is cut to four and focus passes to thirdField.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class SecondFieldKeyListener implements KeyListener {
    SecondFieldKeyListener(EntryForm owner) {
        this.owner = owner;
    }
    public void keyTyped(KeyEvent e) {}
    public void keyPressed(KeyEvent e) {}
    public void keyReleased(KeyEvent e) {
        if (!Character.isLetterOrDigit(e.getKeyChar()))
            owner.secondField.setText(owner.secondField.getText().replace(String.valueOf(e.getKeyChar()), ""));
        owner.secondField.setText(owner.secondField.getText().toUpperCase());
        // Pasting abcde ends as ABCD, because substring(0, 4) keeps indices 0 to 3.
        if(owner.secondField.getText().length() >= 4) {
            e.consume();
            owner.secondField.setText(owner.secondField.getText().substring(0, 4));
            owner.thirdField.requestFocus();
        }
    }
    
    private final EntryForm owner;
}
