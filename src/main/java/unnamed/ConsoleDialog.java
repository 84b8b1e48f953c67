/*
 * Shows a non-modal, fixed-size dialog with a read-only, word-wrapping text area where update
 * progress lines are appended. The text area is static, so every ConsoleDialog instance and the
 * static appendLine share one console and its text, even before any dialog is built. resetConsole
 * replaces the text with a header and sets the wrapping and read-only modes. Closing the dialog
 * clears the busy flag on SettingsFrame.generalPanel and only hides the window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Pravi konzolu (prozor) na kome se prikazuju informacije o odvijanju azuriranja.
 * 
 * 
 * @see SettingsFrame
 * 
 */

public final class ConsoleDialog extends JDialog {
	/**
	 * Shared by all instances, so its text survives from one dialog to the next until resetConsole
	 * replaces it.
	 */
	private static JTextArea console = new JTextArea();
	
	/**
	 * Roditeljski dijalog podesavanja, ako je konzola otvorena iz njega.
	 */
	public SettingsFrame owner = null;

	/**
	 * Konstruise novu konzolu sa datim roditeljskim dijalogom.
	 * 
	 * @param owner
	 *            roditeljski prozor/dijalog
	 */

				   	
	public ConsoleDialog(JDialog owner) {  
		super(owner);    	

		// Only a SettingsFrame parent is kept in owner; any other JDialog leaves it null.
		if (owner instanceof SettingsFrame)
			this.owner = (SettingsFrame)owner;

		// DISPOSE_ON_CLOSE makes the window close call the overridden dispose below, which clears
		// the busy flag.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Konzola ažuriranja");
		setModal(false);		
		
		JPanel consolePanelA = new JPanel(new BorderLayout());
		consolePanelA.setBorder(BorderFactory.createEmptyBorder(1, 1,
				1, 1));
		consolePanelA.add(console, BorderLayout.WEST);

		JPanel consolePanel = new JPanel(new BorderLayout());
		consolePanel.add(console, BorderLayout.CENTER);

		JScrollPane consoleScroll = new JScrollPane(consolePanel);

		JPanel consoleBase = new JPanel(new BorderLayout());
		consoleBase.add(consoleScroll, BorderLayout.CENTER);
	    consoleBase  .setBorder(BorderFactory.createTitledBorder(null, null,
							 TitledBorder.DEFAULT_JUSTIFICATION,
							 TitledBorder.DEFAULT_POSITION));
		
		getContentPane().setPreferredSize(new Dimension(250,420));
		setResizable(false);
		getContentPane().add(consoleBase);
	}

	public void resetConsole() {
		console.setBackground(Color.WHITE);        	
		console.setBounds(new Rectangle(220, 400));
		// setText drops all earlier lines before the header is written.
		console.setText("Tok ažuriranja:  \n");
		console.append("==================\n");
		console.getText().replaceAll("\n",
				System.getProperty("line.separator"));
		console.setLineWrap(true);  
		console.setWrapStyleWord(true);
		console.setEditable(false);
	} 	

	@Override
	public void pack() { 
		super.pack();
	}   	
	
	@Override
	public void dispose() {
		// The busy flag is cleared first, and the window is then hidden without super.dispose, so
		// the same dialog can be shown again.
		SettingsFrame.generalPanel.setBusy(false);
		super.setVisible(false);
	}
	
	public static void appendLine(String text) {		
		console.append(text + "\n");
		console.getText().replaceAll("\n",
				System.getProperty("line.separator"));
	}
}
