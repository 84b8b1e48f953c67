/*
 * Reports a click to SelectionPanel.selectItem with the action command of the item at a fixed
 * index in owner.items, read at click time.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectItemListener implements ActionListener {
    SelectItemListener(SelectionPanel owner, int index) {
        this.owner = owner;
        this.index = index;
    }
    
    public void actionPerformed(ActionEvent event) {
        owner.selectItem(owner.items[index].getActionCommand());
    }
    
    private final int index;
    private final SelectionPanel owner;
}
