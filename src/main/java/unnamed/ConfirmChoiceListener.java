/*
 * Forwards the Next button's click to the owning LicenceDialog's confirmChoice, which checks and
 * stores the chosen mode.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmChoiceListener implements ActionListener
{
    final LicenceDialog dialog;

    ConfirmChoiceListener(LicenceDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent eee) {
        this.dialog.confirmChoice();
    }
}
