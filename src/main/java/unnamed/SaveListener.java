/*
 * OK-button action for SettingsFrame: saves both panels, restarts the server and disposes the
 * dialog through saveAndClose.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener implements ActionListener {
    final SettingsFrame dialog;

    SaveListener(SettingsFrame dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.saveAndClose();
    }
}
