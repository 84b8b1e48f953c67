/*
 * Builds and runs a modal Swing wizard that registers an installation by matching a licence key
 * against a code computed from the entered application code, a random control code and the licence
 * count, plus a console variant of the same check. The constructor lays out the rows once and
 * wires four listeners that share the dialog's package-visible fields and result. showMode
 * switches texts and visibility for internet or telephone mode and calls initTexts to clear the
 * fields and draw a new control code. It then blocks on the modal dialog and returns result. On a
 * match the values are written to LicenseConfig, the licence number is set and
 * LicenceStore.restartServer is called.
 */
package unnamed;

import com.synevio.paragraph.network.server.common.ErrorWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.Console;
import java.net.URLEncoder;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RegistrationDialog extends JDialog
{
	private static final Logger logger = LogManager.getLogger(RegistrationDialog.class);

	/**
	 * Modes passed to showMode; any value other than MODE_INTERNET is handled as telephone
	 * registration, and BackListener also stores MODE_INTERNET (0) in result.
	 */
	public static final int MODE_INTERNET = 0;
	public static final int MODE_TELEPHONE = 1;

	public ErrorWindow errorWindow = null;

	/**
	 * Reset to 0 by showMode and set to 1 by ConfirmListener after a matching key.
	 */
	int confirmed = 0;
	/**
	 * Value returned by showMode once the modal dialog closes: -1 after the reset or Cancel, 1
	 * after a confirmed key, -2 after a rejected key, and MODE_INTERNET (0) after Back.
	 */
	public int result = -1;


    /**
     * Input fields are package-visible so the listeners read them directly; initTexts resets their
     * fonts, length limits, labels and values on every show.
     */
    InputField applicationCodeField = new InputField();
	InputField generatedCodeField = new InputField();
	InputField licenceCodeField = new InputField();
	InputField customerNameField = new InputField();
	InputField phoneField = new InputField();
	InputField emailField = new InputField();
	InputField licenceCountField = new InputField();

	private JButton backButton = new JButton();
	/**
	 * Package-visible because ConfirmListener and BackListener re-enable it.
	 */
	JButton onlineButton = new JButton();
	private JButton cancelButton = new JButton();
	private JButton nextButton = new JButton(); //"Dalje"

	private JTextArea supportText = new JTextArea();
	private JTextArea step1Text = new JTextArea();
	private JTextArea step2Text = new JTextArea();
	private JLabel step4Label = new JLabel();
	private JTextArea licenceCountHint = new JTextArea();
	private JTextArea step3Text = new JTextArea();
	private JLabel step5Label = new JLabel();

	private Font labelFont = new Font("Helvetica", Font.PLAIN, 12);

	/**
	 * Separator rows between content rows; showMode hides separatorPanel3 in telephone mode and
	 * shows it and separatorPanel4 in internet mode.
	 */
	JPanel separatorPanel1 = new JPanel(new BorderLayout());
	JPanel separatorPanel2 = new JPanel(new BorderLayout());
	JPanel separatorPanel3 = new JPanel(new BorderLayout());
	JPanel separatorPanel4 = new JPanel(new BorderLayout());
	JPanel separatorPanel5 = new JPanel(new BorderLayout());
	JPanel separatorPanel6 = new JPanel(new BorderLayout());
	JPanel separatorPanel7 = new JPanel(new BorderLayout());

	private Color separatorColor = new Color(0x99cc);
	private Color panelColor = new Color(0x99cc);

	/**
	 * Builds the layout once; texts set here are overwritten by showMode and fonts by initTexts.
	 * The third super argument makes the dialog modal, which is what lets showMode block until a
	 * listener disposes it.
	 */
	public RegistrationDialog(JDialog parent) {
		super(parent, "Pravna Baza - Registracija instalacije", true);

		errorWindow = new ErrorWindow(this);

		// Seven separators, one per separator panel, because a Swing component can have only one
		// parent at a time.
		JSeparator a = new JSeparator();
		a.setSize(498,2);
		JSeparator b = new JSeparator();
		b.setSize(498,2);
		JSeparator c = new JSeparator();
		c.setSize(498,2);
		JSeparator d = new JSeparator();
		d.setSize(498,2);
		JSeparator e = new JSeparator();
		e.setSize(498,2);
		JSeparator f = new JSeparator();
		f.setSize(498,2);
		JSeparator g = new JSeparator();
		g.setSize(498,2);
		separatorPanel1.add(a, BorderLayout.CENTER);
		separatorPanel2.add(b, BorderLayout.CENTER);
		separatorPanel3.add(c, BorderLayout.CENTER);
		separatorPanel4.add(d, BorderLayout.CENTER);
		separatorPanel5.add(e, BorderLayout.CENTER);
		separatorPanel6.add(f, BorderLayout.CENTER);
		separatorPanel7.add(g, BorderLayout.CENTER);

		separatorPanel1.setBackground(separatorColor);
		separatorPanel2.setBackground(separatorColor);
		separatorPanel3.setBackground(separatorColor);
		separatorPanel4.setBackground(separatorColor);
		separatorPanel5.setBackground(separatorColor);
		separatorPanel6.setBackground(separatorColor);
		separatorPanel7.setBackground(separatorColor);

		// The same 500x485 Dimension later becomes the content pane's preferred size, so pack in
		// showMode keeps the content at that size.
		Dimension a_dim = new Dimension(500, 485);
		this.setSize(a_dim);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel footer = new JPanel(new BorderLayout());

		JPanel buttonPanel = new JPanel(new FlowLayout());
		// RIGHT_TO_LEFT makes FlowLayout place the first added button at the right, so Cancel ends
		// up rightmost with Next to its left, and in the left group Online sits right of Back.
		buttonPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

		JPanel leftBtnPanel = new JPanel(new FlowLayout());
		leftBtnPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

		JPanel panel = new JPanel();

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBackground(panelColor);

		leftBtnPanel.setBackground(panel.getBackground());

		buttonPanel.setBackground(panel.getBackground());

		leftBtnPanel.add(this.onlineButton);
		leftBtnPanel.add(this.backButton);
		buttonPanel.add(this.cancelButton);
		buttonPanel.add(this.nextButton);

		// Enter triggers Next, and with it the ConfirmListener key check.
		this.getRootPane().setDefaultButton(this.nextButton);

		// Shown only in telephone mode; showMode hides it for internet registration.
		this.supportText.setText("Da bi obavili registraciju ili u slučaju da Vam je potrebna reinstalacija, obratite se \n"
				+ "službi Tehničke podrške, na brojeve telefona:\n"
				+ "011/555-0100,\n"
				+ "011/555-0101,\n"
				+ "063/555-0102, \n"
				+ "koja će Vas voditi kroz proces registracije. ");
		this.supportText.setEditable(false);
		this.supportText.getText().replaceAll("\n", System.getProperty("line.separator"));
		this.supportText.setBackground(panel.getBackground());
		// Read-only text areas wrap at word boundaries so the long texts stay within the fixed
		// dialog width.
		this.supportText.setLineWrap(true);
		this.supportText.setWrapStyleWord(true);

		JPanel supportTextPanel = new JPanel(new BorderLayout());
		supportTextPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		supportTextPanel.setBackground(panel.getBackground());
		supportTextPanel.add(this.supportText, BorderLayout.NORTH);

		this.step1Text.setText("1. Molimo Vas da unesete aplikacioni kod koji ste dobili uz instalacioni disk Pravna Baza paketa."
				+ "Kod se nalazi nalepljen na omotu diska.");
		this.step1Text.setEditable(false);
		this.step1Text.getText().replaceAll("\n", System.getProperty("line.separator"));
		this.step1Text.setBackground(panel.getBackground());
		this.step1Text.setLineWrap(true);
		this.step1Text.setWrapStyleWord(true);

		JPanel step1TextPanel = new JPanel(new BorderLayout());
		step1TextPanel.setBorder(BorderFactory.createEmptyBorder());
		step1TextPanel.setBackground(panel.getBackground());
		step1TextPanel.add(this.step1Text, BorderLayout.NORTH);

		this.step2Text.setText(" 2. Automatski generisan kod ");
		this.step2Text.setEditable(false);
		this.step2Text.getText().replaceAll("\n", System.getProperty("line.separator"));
		this.step2Text.setBackground(panel.getBackground());
		this.step2Text.setLineWrap(true);
		this.step2Text.setWrapStyleWord(true);

		JPanel step2TextPanel = new JPanel(new BorderLayout());
		step2TextPanel.setBorder(BorderFactory.createEmptyBorder());
		step2TextPanel.setBackground(panel.getBackground());
		step2TextPanel.add(this.step2Text, BorderLayout.NORTH);

		// A JLabel with HTML so the button name can be bold; showMode replaces this text per mode.
		this.step4Label.setText("<html>4. Molimo Vas da pritisnete dugme <b>Online registracija</b>, kako bi se automatski generisao ključ licence.</html>");
		this.step4Label.getText().replaceAll("\n", System.getProperty("line.separator"));
		this.step4Label.setBackground(panel.getBackground());

		JPanel step4TextPanel = new JPanel(new BorderLayout());
		step4TextPanel.setBorder(BorderFactory.createEmptyBorder());
		step4TextPanel.setBackground(panel.getBackground());
		step4TextPanel.add(this.step4Label, BorderLayout.NORTH);


		this.licenceCountHint.setText("Unesite broj licenci na koje ste pretplaćeni. "
				+ "Ovo polje je OBAVEZNO! ");
		this.licenceCountHint.setEditable(false);
		this.licenceCountHint.getText().replaceAll("\n", System.getProperty("line.separator"));
		this.licenceCountHint.setBackground(panel.getBackground());
		this.licenceCountHint.setLineWrap(true);
		this.licenceCountHint.setWrapStyleWord(true);

		JPanel licenceCountHintPanel = new JPanel(new BorderLayout());
		licenceCountHintPanel.setBorder(BorderFactory.createEmptyBorder());
		licenceCountHintPanel.setBackground(panel.getBackground());
		licenceCountHintPanel.add(this.licenceCountHint, BorderLayout.NORTH);

		// Each input row puts its text in CENTER and its field panel in EAST of a BorderLayout
		// panel; the rows below follow the same pattern.
		JPanel licenceCountTextPanel = new JPanel(new BorderLayout());
		licenceCountTextPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		licenceCountTextPanel.setBackground(panel.getBackground());
		licenceCountTextPanel.add(licenceCountHintPanel);

		JPanel count = new JPanel(new BorderLayout());
		count.add(this.licenceCountField);
		count.setBackground(panel.getBackground());

		JPanel licenceCountPanel = new JPanel(new BorderLayout());
		licenceCountPanel.setBackground(panel.getBackground());
		licenceCountPanel.add(licenceCountTextPanel, BorderLayout.CENTER);
		licenceCountPanel.add(count, BorderLayout.EAST);

		this.step3Text.setText("3. Unesite obavezne podatke ");
		this.step3Text.setEditable(false);
		this.step3Text.getText().replaceAll("\n", System.getProperty("line.separator"));
		this.step3Text.setBackground(panel.getBackground());
		this.step3Text.setLineWrap(true);
		this.step3Text.setWrapStyleWord(true);

		JPanel step3TextPanel = new JPanel(new BorderLayout());
		step3TextPanel.setBorder(BorderFactory.createEmptyBorder());
		step3TextPanel.setBackground(panel.getBackground());
		step3TextPanel.add(this.step3Text, BorderLayout.NORTH);

		JPanel step3Panel = new JPanel(new BorderLayout());
		step3Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		step3Panel.setBackground(panel.getBackground());
		step3Panel.add(step3TextPanel);

		// Name, phone and email are stacked vertically on the EAST side of the step 3 text;
		// showMode hides these three fields in telephone mode.
		JPanel cname = new JPanel(new BorderLayout());
		cname.setBackground(panel.getBackground());
		cname.add(this.customerNameField);

		JPanel phone = new JPanel(new BorderLayout());
		phone.setBackground(panel.getBackground());
		phone.add(this.phoneField);

		JPanel email = new JPanel(new BorderLayout());
		email.setBackground(panel.getBackground());
		email.add(this.emailField);


		JPanel step3TextFieldPanels = new JPanel();
		step3TextFieldPanels.setLayout(new BoxLayout(step3TextFieldPanels, BoxLayout.Y_AXIS));
		step3TextFieldPanels.add(cname);
		step3TextFieldPanels.add(phone);
		step3TextFieldPanels.add(email);
		step3TextFieldPanels.setBackground(panel.getBackground());

		JPanel step3Col = new JPanel(new BorderLayout());
		step3Col.setBackground(panel.getBackground());
		step3Col.add(step3Panel, BorderLayout.CENTER);
		step3Col.add(step3TextFieldPanels, BorderLayout.EAST);

		JPanel step1Panel = new JPanel(new BorderLayout());
		step1Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		step1Panel.setBackground(panel.getBackground());
		step1Panel.add(supportTextPanel);

		JPanel step1_ = new JPanel(new BorderLayout());
		step1_.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		step1_.setBackground(panel.getBackground());
		step1_.add(step1TextPanel);

		JPanel appCodePanel = new JPanel(new BorderLayout());
		appCodePanel.add(this.applicationCodeField);
		appCodePanel.setBackground(panel.getBackground());

		JPanel applicationCodePanel = new JPanel(new BorderLayout());
		applicationCodePanel.setBackground(panel.getBackground());
		applicationCodePanel.add(step1_, BorderLayout.CENTER);
		applicationCodePanel.add(appCodePanel, BorderLayout.EAST);

		JPanel step2Panel = new JPanel(new BorderLayout());
		step2Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		step2Panel.setBackground(panel.getBackground());
		step2Panel.add(step2TextPanel);

		JPanel generatedCode = new JPanel(new BorderLayout());
		generatedCode.add(this.generatedCodeField);
		generatedCode.setBackground(panel.getBackground());

		JPanel generatedCodePanel = new JPanel(new BorderLayout());
		generatedCodePanel.setBackground(panel.getBackground());
		generatedCodePanel.add(step2Panel, BorderLayout.CENTER);
		generatedCodePanel.add(generatedCode, BorderLayout.EAST);

		JPanel step4Panel = new JPanel(new BorderLayout());
		step4Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		step4Panel.setBackground(panel.getBackground());
		step4Panel.add(step4TextPanel);

		JPanel licenceCode = new JPanel(new BorderLayout());
		licenceCode.add(this.licenceCodeField);
		licenceCode.setBackground(panel.getBackground());

		JPanel licenceCodePanel = new JPanel(new BorderLayout());
		licenceCodePanel.setBackground(panel.getBackground());
		licenceCodePanel.add(step4Panel, BorderLayout.CENTER);
		licenceCodePanel.add(licenceCode, BorderLayout.EAST);

		// Step 5 is hidden by showMode in telephone mode, where the step 4 label asks for the key
		// and Next directly.
		this.step5Label.setText("<html>5. Pritisnite dugme <b>Dalje</b> kako bi se završio proces registracije.</html>");
		this.step5Label.getText().replaceAll("\n", System.getProperty("line.separator"));
		this.step5Label.setBackground(panel.getBackground());

		JPanel step5Panel = new JPanel(new BorderLayout());
		step5Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		step5Panel.setBackground(panel.getBackground());
		step5Panel.add(this.step5Label, BorderLayout.CENTER);


		int border = 4;
		footer.setBorder(BorderFactory.createEmptyBorder(border, border, border, border));
		footer.setBackground(panel.getBackground());

		footer.add(leftBtnPanel, BorderLayout.WEST);
		footer.add(buttonPanel, BorderLayout.EAST);

		// Rows are stacked top to bottom in this order; the separator panels are not added in
		// numeric order (1, 2, 3, 6, 5, 4), so check this list rather than the names when moving a
		// row.
		panel.add(step1Panel);
		panel.add(separatorPanel1);
		panel.add(applicationCodePanel);
		panel.add(separatorPanel2);
		panel.add(generatedCodePanel);
		panel.add(separatorPanel3);
		panel.add(step3Col);
		panel.add(separatorPanel6);
		panel.add(licenceCountPanel);
		panel.add(separatorPanel5);
		panel.add(licenceCodePanel);
		panel.add(separatorPanel4);
		panel.add(step5Panel);
		panel.add(footer);
		JPanel panel2 = new JPanel(new BorderLayout());
		panel2.add(panel, BorderLayout.CENTER);

		this.getContentPane().setPreferredSize(a_dim);

		this.setResizable(false);
		this.setLocationRelativeTo(null);

		// panel2 wraps the vertical BoxLayout panel in CENTER so it fills the content pane.
		this.getContentPane().add(panel2);


		// Every listener gets this dialog and works on its package-visible fields and result.
		this.cancelButton.addActionListener(new CancelListener(this));
		this.nextButton.addActionListener(new ConfirmListener(this));

		this.backButton.addActionListener(new BackListener(this));
		this.onlineButton.addActionListener(new RegisterOnlineListener(this));
	}

	/**
	 * Resets every field and draws a new control code; showMode calls it on each show, so a
	 * reopened dialog starts empty with a fresh control code. It runs before pack, so the button
	 * preferred sizes set at the end are used by the layout.
	 */
	public void initTexts()
	{
		logger.debug("Initializing");

		Font aSmallFont = new Font("Helvetica", Font.PLAIN, 11);
		Font smallFixedFont = new Font("Courier", Font.PLAIN, 11);


		this.applicationCodeField.setFont(aSmallFont);
		// Limits: 200 characters for codes and contact data, 30 for the licence count.
		this.applicationCodeField.setMaxLength(200);

		this.generatedCodeField.setFont(aSmallFont);
		this.generatedCodeField.setMaxLength(200);

		this.licenceCodeField.setFont(aSmallFont);
		this.licenceCodeField.setMaxLength(200);

		this.licenceCountField.setFont(aSmallFont);
		this.licenceCountField.setMaxLength(30);


		this.customerNameField.setFont(aSmallFont);
		this.customerNameField.setMaxLength(200);
		
		this.phoneField.setFont(aSmallFont);
		this.phoneField.setMaxLength(200);
		
		this.emailField.setFont(aSmallFont);
		this.emailField.setMaxLength(200);

		this.backButton.setFont(aSmallFont);
		this.onlineButton.setFont(aSmallFont);
		this.cancelButton.setFont(aSmallFont);
		this.nextButton.setFont(aSmallFont);

		this.supportText.setFont(aSmallFont);

		this.step1Text.setFont(aSmallFont);

		this.step2Text.setFont(aSmallFont);

		this.step4Label.setFont(aSmallFont);

		this.licenceCountHint.setFont(aSmallFont);

		this.step3Text.setFont(aSmallFont);

		this.step5Label.setFont(aSmallFont);

		this.applicationCodeField.setLabel("<html><b>Aplikacioni kod:</b></html>");
		this.applicationCodeField.setValue("");

		// control code: first five 4-digit groups of a random UUID
		UUID aGUID = UUID.randomUUID();
		UUID newGUID = UUID.randomUUID();

		// For the UUID 1b4e28ba-2fa1-11d2-883f-0016d3cca427 the ranges 0-4, 4-8, 9-13, 14-18 and
		// 19-23 skip the hyphens at 8, 13 and 18 and give 1b4e-28ba-2fa1-11d2-883f, upper-cased
		// below to 1B4E-28BA-2FA1-11D2-883F.
		String str = "" + newGUID.toString().substring(0, 4) + "-" + newGUID.toString().substring(4, 8) + "-" + newGUID.toString().substring(9, 13) + "-"
				+ newGUID.toString().substring(14, 18) + "-" + newGUID.toString().substring(19, 23);
		this.generatedCodeField.setValue(str.toUpperCase());
		// Read-only because ConfirmListener uses this exact value as the control code input when
		// computing the expected key.
		this.generatedCodeField.setEditable(false);
		this.generatedCodeField.setVisible(true);

		this.licenceCodeField.setLabel("<html><b>Automatsko generisani<br>ključ licence:<br></b></html>");
		this.licenceCodeField.setValue("");

		this.licenceCountField.setLabel("<html><b>Broj licenci:</b></html");
		this.licenceCountField.setValue("");

		this.customerNameField.setLabel("<html><b>Ime korisnika:</b></html>");

		this.customerNameField.setValue("");

		// The bold label font is derived from the field's current font, so it has to follow the
		// setFont call above.
		Font f = this.customerNameField.getFont();
		Font f3 = f.deriveFont(Font.BOLD);

		this.customerNameField.setLabelFont(f3);

		this.phoneField.setLabel("<html><b>Broj telefona:</b></html>");

		this.phoneField.setValue("");

		this.emailField.setLabel("<html><b>E-mail adresa:</b></html>");

		this.emailField.setValue("");

		this.cancelButton.setText("Odustajem");


		this.nextButton.setText("Dalje");

		// Next copies Cancel's preferred size; Online keeps its own width but takes Cancel's
		// height, and Back copies Online's width, so Back must be sized after Online.
		this.nextButton.setPreferredSize(new Dimension(this.cancelButton.getPreferredSize()));


		this.onlineButton.setText("Online registracija");

		this.onlineButton.setPreferredSize(new Dimension(this.onlineButton.getPreferredSize().width, this.cancelButton.getPreferredSize().height));

		this.backButton.setText("Nazad");

		this.backButton.setPreferredSize(new Dimension(this.onlineButton.getPreferredSize().width, this.cancelButton.getPreferredSize().height));
	}

	/**
	 * Configures texts and visibility for the mode, resets state and shows the dialog; because it
	 * is modal, setVisible blocks until a listener or the window's close button disposes it, and
	 * only then is result returned. Closing through the window button leaves result at -1.
	 */
	public int showMode(int mode)
	{

		if(mode == MODE_INTERNET){
			System.out.println("internet");
			this.setTitle(" " + " " + "Pravna Baza - Internet registracija ");
			this.step1Text.setText("1. Molimo Vas da unesete aplikacioni kod koji ste dobili uz instalacioni disk Pravna Baza paketa."
					+ "Kod se nalazi nalepljen na omotu diska.");

			this.step2Text.setText(" 2. Automatski generisan kod ");

			this.step3Text.setText("3. Unesite obavezne podatke ");
			this.step4Label.setText("<html>4. Molimo Vas da pritisnete dugme <b>Online registracija</b>, kako bi se automatski generisao ključ licence.</html>");
			this.step5Label.setText("<html>5. Pritisnite dugme <b>Dalje</b> kako bi se završio proces registracije.</html>");


			this.onlineButton.setVisible(true);
			this.customerNameField.setVisible(true);
			this.phoneField.setVisible(true);
			this.emailField.setVisible(true);

			this.supportText.setVisible(false);
			this.separatorPanel3.setVisible(true);
			this.step3Text.setVisible(true);
			this.separatorPanel4.setVisible(true);
			this.step5Label.setVisible(true);

		}else{
			System.out.println("telephone");
			this.setTitle(" " + " " + "Pravna Baza - Telefonska registracija ");
			this.step1Text.setText("1. Molimo Vas da unesete aplikacioni kod koji ste dobili uz instalacioni disk Pravna Baza paketa."
					+ "Kod se nalazi nalepljen na omotu diska.");

			this.step2Text.setText(" 2. Automatski generisan kod ");

			this.step3Text.setText("3. Unesite obavezne podatke ");
			// In telephone mode the step 4 label asks for the key read out by support, and the
			// online button, contact fields, step 3 text and step 5 label are hidden.
			this.step4Label.setText("<html>3. Molimo Vas da unesete ključ licence, koji će<br>vam pročitati radnik službe tehničke podrške<br>zatim pritisnite dugme <b>Dalje</b>.</html>");



			this.onlineButton.setVisible(false);
			this.customerNameField.setVisible(false);
			this.phoneField.setVisible(false);
			this.emailField.setVisible(false);


			this.supportText.setVisible(true);
			this.separatorPanel3.setVisible(false);
			this.step3Text.setVisible(false);
			this.step5Label.setVisible(false);

		}

		// Cleared before showing so a previous run's outcome cannot be returned by this one.
		confirmed = 0;
		result = -1;

		// initTexts does not touch the mode texts set above, but it clears every field and draws a
		// new control code.
		this.initTexts();

		// pack sizes the window from the content pane's preferred size and the button sizes that
		// initTexts just set.
		this.pack();

		// modal dialog: blocks until closed
		this.setVisible(true);

		// Reached only after the modal dialog has been disposed.
		System.out.println("licenceDialog is visible");
		return result;
	}

	/**
	 * Called by CancelListener; it only disposes, leaving result as the caller set it.
	 */
	final void close()
	{
		this.dispose();
	}

	/**
	 * Console internet registration: reads the inputs, draws a control code, asks
	 * RegistrationClient for the key and accepts it only if it equals the locally computed
	 * expected key. Returns true after saving the licence and restarting the server, false
	 * otherwise.
	 */
	public static boolean registerFromConsole(){
		Console c = System.console();
		System.out.println("Registaracija aplikacije iz komandne linije!");
		System.out.println("Silent registracija je moguca jedino preko interneta! Telefonska registracija nije podrzana iz sigurnosnih razloga!");
		String aplicationCode = c.readLine("Unesite aplikacioni kod instalacije:");
		String licenceCount = c.readLine("Unesite broj licenci:");
		String customerName = c.readLine("Unesite ime korisnika:");
		String phone = c.readLine("Unesite broj telefona [opciono]:");
		String email = c.readLine("Unesite email [opciono]:");

		UUID aGUID = UUID.randomUUID();
		UUID newGUID = UUID.randomUUID();
		// Same five-group format as in initTexts; upper-casing before cutting keeps the hyphen
		// positions, so the result matches that method's format.
		String controlCode = "" + newGUID.toString().toUpperCase().substring(0, 4) + "-" + newGUID.toString().toUpperCase().substring(4, 8) + "-"
				+ newGUID.toString().toUpperCase().substring(9, 13) + "-" + newGUID.toString().toUpperCase().substring(14, 18) + "-"
				+ newGUID.toString().toUpperCase().substring(19, 23);

		// The expected key uses the trimmed, upper-cased application code and licence count; the
		// client below receives the application code without trimming.
		String expectedLicenceCode = InstallCodeEncoder.encodeInstallCode(aplicationCode.trim().toUpperCase(), controlCode, licenceCount.trim().toUpperCase());
		String generatedLicenceCode = "";

		try{
			// Every value is URL-encoded as UTF-8 before it is passed to RegistrationClient.
			RegistrationClient client = new RegistrationClient(URLEncoder.encode(aplicationCode, "UTF-8"), URLEncoder.encode(controlCode, "UTF-8"), URLEncoder.encode(customerName.trim(), "UTF-8"), URLEncoder.encode(phone.trim(), "UTF-8"), URLEncoder.encode(email.trim(), "UTF-8"));
			generatedLicenceCode = client.register().trim().toUpperCase();

			System.out.println("licence code: "+generatedLicenceCode);

			// A reply containing a space returns false at once, without the comparison below.
			if(generatedLicenceCode.indexOf(' ')!=-1){
				return false;
			}

		}catch(Exception ex){
			// On any exception the stack trace is printed and a message shown, and
			// generatedLicenceCode keeps its earlier value, so the comparison below decides the
			// result.
			ex.printStackTrace();
			LicenceStore.showMessage(null,"Polja \"Pretplatnički kod\" i \"Ime korisnika\" moraju biti pravilno popunjena ukoliko želite da se 'online' registrujete!","Error Message",JOptionPane.ERROR_MESSAGE);
		}

		// Accepts only when the expected code differs from that fixed error text and equals the
		// server's reply exactly; both sides are upper-cased.
		if(!expectedLicenceCode.equalsIgnoreCase("Greška! Unesite pravilno kod instalacije!!!") && expectedLicenceCode.equals(generatedLicenceCode))
		{
			// Stores the registration; LastSessionLicenceNumber is then copied from the
			// NumberOfLicences value just written.
			LicenseConfig.getInstance().setProperty("Username", aplicationCode.trim());
			LicenseConfig.getInstance().setProperty("ControlCode", controlCode);
			LicenseConfig.getInstance().setProperty("Password", generatedLicenceCode);
			LicenseConfig.getInstance().setProperty("NumberOfLicences", licenceCount.trim());

			LicenseConfig.getInstance().setProperty("LastSessionLicenceNumber", LicenseConfig.getInstance().getProperty("NumberOfLicences"));

			try
			{
				// A non-numeric count only prints the stack trace; the properties are already
				// written and the server is still restarted.
				LicenceStore.setLicenceNumber(Integer.parseInt(licenceCount.trim()));
			}
			catch(NumberFormatException e)
			{
				e.printStackTrace();
			}

			LicenceStore.restartServer();

			return true;
		}
		System.out.println("Pogrešna Licenca! Pokušajte ponovo!");
		return false;
	}
}
