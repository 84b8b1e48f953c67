/*
 * Cancel-button action for SettingsFrame: hides the dialog without saving or disposing it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener implements ActionListener {
    final SettingsFrame dialog;

    CloseListener(SettingsFrame dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.hideDialog();
    }
}
