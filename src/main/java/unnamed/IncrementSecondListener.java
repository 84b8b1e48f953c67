/*
 * Raises SelectionPanel's secondIndex by one per action, then calls refresh. This listener applies
 * no upper bound.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IncrementSecondListener implements ActionListener {
    IncrementSecondListener(SelectionPanel owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent event) {
        owner.secondIndex++;
        owner.refresh();
    }
    
    private final SelectionPanel owner;
}
