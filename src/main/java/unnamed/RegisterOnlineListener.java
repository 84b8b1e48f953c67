/*
 * Handles the online-registration button of a RegistrationDialog. It reads the form's code, name,
 * phone and e-mail fields, URL-encodes each as UTF-8 and hands them to a RegistrationClient. The
 * trimmed, upper-cased reply goes into the licence code field. A reply containing a space is
 * handled as a rejection, which re-enables the button and opens the form's error window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URLEncoder;

final class RegisterOnlineListener implements ActionListener
{
    final RegistrationDialog form;

    RegisterOnlineListener (RegistrationDialog form)
    {
        this.form = form;
    }

    public void actionPerformed(ActionEvent eee)
    {
        // Disabled first so a second click cannot start another request while this one runs; in
        // the shown code, a reply with a space and each of the two messages below enable it again.
        this.form.onlineButton.setEnabled(false);

        // Only the customer name is checked here; a whitespace-only name counts as empty and leads
        // to the else branch's message.
        if (!this.form.customerNameField.getText().trim().equals(""))
        {
            try {
                // Each field is trimmed before encoding, so a name typed as " New User " is sent
                // as "New+User".
                RegistrationClient client = new RegistrationClient(
                    URLEncoder.encode(this.form.applicationCodeField.getText().trim(), "UTF-8"),
                    URLEncoder.encode(this.form.generatedCodeField.getText().trim(), "UTF-8"),
                    URLEncoder.encode(this.form.customerNameField.getText().trim(), "UTF-8"),
                    URLEncoder.encode(this.form.phoneField.getText().trim(), "UTF-8"),
                    URLEncoder.encode(this.form.emailField.getText().trim(), "UTF-8"));

                String licenceCode = client.register().trim();
                try
                {
                    System.out.println(new StringBuilder().append("licence code: ").append(licenceCode).toString());
                    // A reply containing a space is treated as an error
                    if (licenceCode.indexOf(32) != -1)
                    {
                        this.form.onlineButton.setEnabled(true);
                        // Marks the form's outcome as a rejected reply (-2) before the error
                        // window opens, so the outcome is already set while the user answers it.
                        this.form.result = -2;
                        int errorStatus = this.form.errorWindow.showDialog();
                        if (errorStatus == 0)
                        {
                            System.out.println(new StringBuilder().append("errorStatus").append(errorStatus).toString());
                            System.out.println("error OK");
                        }
                        else if (errorStatus == 1)
                        {
                            System.out.println(new StringBuilder().append("errorStatus").append(errorStatus).toString());
                            System.out.println("GO communication panel");
                        }
                    }
                } catch (RuntimeException run) {
                }
                // Runs after the rejection branch as well, so after a rejection the field shows
                // the upper-cased reply text itself.
                this.form.licenceCodeField.setText(licenceCode.trim().toUpperCase());
            } catch (Exception e) {
                e.printStackTrace();
                LicenceStore.showMessage(null, "Polja \"Pretplatni\u010dki kod\" i \"Ime korisnika\" moraju biti pravilno popunjena ukoliko \u017Eelite da se 'online' registrujete!", "Error Message", 0);
                this.form.onlineButton.setEnabled(true);
            }
        } else {
            LicenceStore.showMessage(null, "Polja \"Pretplatni\u010dki kod\", \"Ime korisnika\" i \"Broj licenci\" moraju biti pravilno popunjena ukoliko \u017Eelite da se 'online' registrujete!", "Error Message", 0);
            this.form.onlineButton.setEnabled(true);
        }
    }
}
