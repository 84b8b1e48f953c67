/*
 * Handles Next: recomputes the expected key from the dialog's application code, control code and
 * licence count and compares it with the entered key. A match saves the licence and closes the
 * dialog; a mismatch reports an error and keeps it open.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ConfirmListener implements ActionListener
{
	final RegistrationDialog dialog;

	ConfirmListener(RegistrationDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		
		// All three inputs and the entered key are trimmed and upper-cased, so letter case and
		// surrounding spaces never affect the match.
		String expectedLicenceCode = InstallCodeEncoder.encodeInstallCode(dialog.applicationCodeField.getValue().trim().toUpperCase(), 
				dialog.generatedCodeField.getValue().trim().toUpperCase(), dialog.licenceCountField.getValue().trim().toUpperCase());

		String generatedLicenceCode = dialog.licenceCodeField.getValue().trim().toUpperCase();
		if(!expectedLicenceCode.equalsIgnoreCase("Greška! Unesite pravilno kod instalacije!!!") && expectedLicenceCode.equals(generatedLicenceCode))
		{	
			LicenseConfig.getInstance().setProperty("Username",dialog.applicationCodeField.getValue().trim());
			LicenseConfig.getInstance().setProperty("ControlCode",dialog.generatedCodeField.getValue().trim());
			LicenseConfig.getInstance().setProperty("Password",generatedLicenceCode);
			LicenseConfig.getInstance().setProperty("NumberOfLicences",dialog.licenceCountField.getValue().trim());
			
			LicenseConfig.getInstance().setProperty("LastSessionLicenceNumber",LicenseConfig.getInstance().getProperty("NumberOfLicences"));
			
			try
			{
				LicenceStore.setLicenceNumber(Integer.parseInt(dialog.licenceCountField.getValue().trim()));
			}
			catch(NumberFormatException nfE)
			{
				nfE.printStackTrace();
			}
			
			LicenceStore.restartServer();
			
			// Setting result to 1 before dispose makes showMode return 1 once the modal wait ends.
			dialog.confirmed = 1;
			dialog.result = 1;
			dialog.dispose();

		}
		else
		{
			LicenceStore.showMessage(null,"Pogrešna Licenca! Pokušajte ponovo!","Error Message",JOptionPane.ERROR_MESSAGE);
			// The dialog stays open with result -2, so closing it now makes showMode return -2.
			dialog.result = -2;
			dialog.onlineButton.setEnabled(true);
		}
	}
}
