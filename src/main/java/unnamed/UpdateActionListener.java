/*
 * Forwards each action event to the owning ActionPanel's runAction. The event itself is ignored,
 * so the outcome depends only on runAction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateActionListener implements ActionListener {
    UpdateActionListener(ActionPanel owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent event) {
        owner.runAction();
    }
    
    private final ActionPanel owner;
}
