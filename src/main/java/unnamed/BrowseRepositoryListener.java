/*
 * Forwards button action events to the settings panel's browseRepository, which opens a directory
 * chooser for the package repository path.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BrowseRepositoryListener
  implements ActionListener
{
  BrowseRepositoryListener(UpdateSettingsPanel settingsPanel)
  {
    this.panel = settingsPanel;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    this.panel.browseRepository();
  }

  final UpdateSettingsPanel panel;
}
