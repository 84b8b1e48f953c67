/*
 * Cancel-button action for AuthDialog: closes it through close, so nothing entered reaches the
 * owner.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AuthCancelListener implements ActionListener {
    final AuthDialog dialog;

    AuthCancelListener(AuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.close();
    }
}
