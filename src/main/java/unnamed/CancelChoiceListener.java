/*
 * Forwards the Cancel button's click to the owning LicenceDialog's cancel, which leaves result at
 * -1 and disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelChoiceListener implements ActionListener
{
    final LicenceDialog dialog;

    CancelChoiceListener(LicenceDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent eee) {
        this.dialog.cancel();
    }
}
