/*
 * Lowers SelectionPanel's firstIndex by one per action, then calls refresh. The index is changed
 * without any range check here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DecrementFirstListener implements ActionListener {
    DecrementFirstListener(SelectionPanel owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent event) {
        owner.firstIndex--;
        owner.refresh();
    }
    
    private final SelectionPanel owner;
}
