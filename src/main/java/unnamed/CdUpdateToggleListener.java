/*
 * Forwards checkbox action events to the settings panel, so its drive list and hint text follow
 * the CD update checkbox.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CdUpdateToggleListener
  implements ActionListener
{
  CdUpdateToggleListener(UpdateSettingsPanel settingsPanel)
  {
    this.panel = settingsPanel;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    this.panel.updateCdFieldsEnabled();
  }

  final UpdateSettingsPanel panel;
}
