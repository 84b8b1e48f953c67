/*
 * Passes every action event straight to runAction on the ActionPanel given at construction,
 * ignoring the event's source and command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshActionListener implements ActionListener {
    RefreshActionListener(ActionPanel owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent event) {
        owner.runAction();
    }
    
    private final ActionPanel owner;
}
