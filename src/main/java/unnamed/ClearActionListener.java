/*
 * Calls runAction on its ActionPanel for each action without using the event's details, exactly as
 * the update and refresh listeners do.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearActionListener implements ActionListener {
    ClearActionListener(ActionPanel owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent event) {
        owner.runAction();
    }
    
    private final ActionPanel owner;
}
