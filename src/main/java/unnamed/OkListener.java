/*
 * OK-button action for AuthDialog, also fired by Enter as the default button; it delegates to
 * submit.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {
    final AuthDialog dialog;

    OkListener(AuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.submit();
    }
}
