/*
 * Forwards the authentication button's click to ProxySettingsPanel.openAuthDialog, which builds,
 * fills and shows a ProxyAuthDialog for that panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenAuthListener implements ActionListener
{
    final ProxySettingsPanel panel;

    OpenAuthListener(ProxySettingsPanel proxySettingsPanel)
    {
        this.panel = proxySettingsPanel;
    }

    public void actionPerformed(ActionEvent event) {
        this.panel.openAuthDialog();
    }
}
