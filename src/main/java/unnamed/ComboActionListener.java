/*
 * Forwards drive combo box action events to the settings panel's onComboAction, which only prints
 * a line to standard output.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComboActionListener
  implements ActionListener
{
  ComboActionListener(UpdateSettingsPanel settingsPanel)
  {
    this.panel = settingsPanel;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    this.panel.onComboAction();
  }

  final UpdateSettingsPanel panel;
}
