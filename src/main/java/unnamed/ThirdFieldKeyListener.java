/*
 * Keeps EntryForm's thirdField to uppercase letters and digits. Once four are present it hands
 * focus to fourthField, continuing the chain from first to second to third to fourth.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class ThirdFieldKeyListener implements KeyListener {
    ThirdFieldKeyListener(EntryForm owner) {
        this.owner = owner;
    }
    public void keyTyped(KeyEvent e) {}
    public void keyPressed(KeyEvent e) {}
    public void keyReleased(KeyEvent e) {
        // Only the released key's own character is stripped, so other symbols already in the text
        // stay.
        if (!Character.isLetterOrDigit(e.getKeyChar()))
            owner.thirdField.setText(owner.thirdField.getText().replace(String.valueOf(e.getKeyChar()), ""));
        owner.thirdField.setText(owner.thirdField.getText().toUpperCase());
        if(owner.thirdField.getText().length() >= 4) {
            e.consume();
            owner.thirdField.setText(owner.thirdField.getText().substring(0, 4));
            owner.fourthField.requestFocus();
        }
    }
    
    private final EntryForm owner;
}
