/*
 * Lets the Left and Right arrow keys in the date text field jump between the whole day, month and
 * year parts, wrapping around at each end.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class DateFieldKeyListener implements KeyListener {
    DateFieldKeyListener(OptionalDatePanel owner) {
        this.owner = owner;
    }
    public void keyTyped(KeyEvent event) {}
    public void keyPressed(KeyEvent event) {}
    /**
     * Runs on key release, so the caret position read below is where the arrow key has already
     * moved it.
     */
    public void keyReleased(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_LEFT) {
            selectPreviousPart();
        }
        if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
            selectNextPart();
        }
    }
    
    private void selectPreviousPart() {
        // With dd/MM/yyyy text the slashes sit at 2 and 5 and the length is 10. Caret 0 or 1
        // selects the year (6 to 10), caret 2 to 5 selects the day (0 to 2), and later positions
        // select the month (3 to 5).
        if (owner.dateField.getCaretPosition() + 1 <= owner.dateField.getText().indexOf("/")) {
            owner.dateField.select(owner.dateField.getText().lastIndexOf("/") + 1, owner.dateField.getText().length());
        } else if (owner.dateField.getCaretPosition() + 1 > owner.dateField.getText().indexOf("/")
                   && owner.dateField.getCaretPosition() <= owner.dateField.getText().lastIndexOf("/")) {
            owner.dateField.select(0, owner.dateField.getText().indexOf("/"));
        } else if (owner.dateField.getCaretPosition() + 1 > owner.dateField.getText().lastIndexOf("/")) {
            owner.dateField.select(owner.dateField.getText().indexOf("/") + 1, owner.dateField.getText().lastIndexOf("/"));
        }
    }
    
    private void selectNextPart() {
        // With the same layout, caret 0 to 3 selects the month, caret 4 to 6 selects the year, and
        // caret 7 onward wraps to the day.
        if (owner.dateField.getCaretPosition() - 1 <= owner.dateField.getText().indexOf("/")) {
            owner.dateField.select(owner.dateField.getText().indexOf("/") + 1, owner.dateField.getText().lastIndexOf("/"));
        } else if (owner.dateField.getCaretPosition() - 1 > owner.dateField.getText().indexOf("/")
                   && owner.dateField.getCaretPosition() - 1 <= owner.dateField.getText().lastIndexOf("/")) {
            owner.dateField.select(owner.dateField.getText().lastIndexOf("/") + 1, owner.dateField.getText().length());
        } else if (owner.dateField.getCaretPosition() - 1 > owner.dateField.getText().lastIndexOf("/")) {
            owner.dateField.select(0, owner.dateField.getText().indexOf("/"));
        }
    }
    
    private final OptionalDatePanel owner;
}
