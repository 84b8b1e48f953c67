/*
 * Turns a click in the date text field into a selection of the whole part under the caret. Typing
 * then replaces the entire day, month or year.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class DateFieldMouseListener implements MouseListener
{
    DateFieldMouseListener(OptionalDatePanel owner)
    {
        this.owner = owner;    
    }

    public void mouseClicked(MouseEvent e)
    {
        // For dd/MM/yyyy, caret 0 to 2 selects the day (0 to 2), caret 3 to 5 selects the month (3
        // to 5), and caret 6 to 10 selects the year (6 to 10).
        if (owner.dateField.getCaretPosition() <= owner.dateField.getText().indexOf("/"))
            owner.dateField.select(0, owner.dateField.getText().indexOf("/"));
        else if (owner.dateField.getCaretPosition() > owner.dateField.getText().indexOf("/")
                 && owner.dateField.getCaretPosition() <= owner.dateField.getText().lastIndexOf("/"))
            owner.dateField.select(owner.dateField.getText().indexOf("/") + 1, owner.dateField.getText().lastIndexOf("/"));
        else if (owner.dateField.getCaretPosition() > owner.dateField.getText().lastIndexOf("/"))
            owner.dateField.select(owner.dateField.getText().lastIndexOf("/") + 1, owner.dateField.getText().length());
    }

    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    
    private final OptionalDatePanel owner;
}
