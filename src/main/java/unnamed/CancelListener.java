/*
 * Handles Cancel by setting result to -1 and closing the dialog, so showMode returns -1.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener
{
	final RegistrationDialog dialog;

	CancelListener(RegistrationDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.result = -1;
		dialog.close();
	}
}
