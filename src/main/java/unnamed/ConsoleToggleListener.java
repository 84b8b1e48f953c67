/*
 * Forwards checkbox action events to the settings panel, so the update console dialog is shown or
 * disposed to match the checkbox.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConsoleToggleListener
  implements ActionListener
{
  ConsoleToggleListener(UpdateSettingsPanel settingsPanel)
  {
    this.panel = settingsPanel;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    this.panel.updateConsoleVisibility();
  }

  final UpdateSettingsPanel panel;
}
