/*
 * Raises SelectionPanel's firstIndex by one per action, then calls refresh. This listener applies
 * no upper bound.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IncrementFirstListener implements ActionListener {
    IncrementFirstListener(SelectionPanel owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent event) {
        owner.firstIndex++;
        owner.refresh();
    }
    
    private final SelectionPanel owner;
}
