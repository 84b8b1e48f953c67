/*
 * Handles Back by re-enabling the online button, storing MODE_INTERNET (0) as result and disposing
 * the dialog, so showMode returns 0.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BackListener implements ActionListener
{
	final RegistrationDialog dialog;

	BackListener(RegistrationDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		System.out.println("Go back");
		dialog.onlineButton.setEnabled(true);
		dialog.result = RegistrationDialog.MODE_INTERNET;
		dialog.dispose();
	}
}
