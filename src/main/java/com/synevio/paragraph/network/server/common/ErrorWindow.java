/*
 * Shows an undecorated window over a dialog with a message that a licence key could not be
 * generated, and two buttons. The button listeners live in separate classes and are expected to
 * call back onOk or onCommunication. Each callback records a code in result and disposes the
 * window; onCommunication then opens a modal settings dialog. showDialog resets result, fills the
 * texts, and shows the window centred on the screen.
 */
package com.synevio.paragraph.network.server.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.Border;

import unnamed.ErrorWindowActionListener;
import unnamed.ErrorWindowCloseListener;
import unnamed.ObservingPanel;
import unnamed.SettingsFrame;

public class ErrorWindow extends JWindow {

    JLabel messageLabel = new JLabel();

    JButton communicationButton = new JButton();

    JButton okButton = new JButton();

    private Color backgroundColor = new Color(0x99CC);

    private Border lineBorder = BorderFactory.createLineBorder(Color.BLACK);

    private Border matteBorder = BorderFactory.createMatteBorder(2, 2, 2, 2, Color.BLACK);

    private JDialog parentDialog = null;

    /**
     * Holds -1 until a button is handled, 0 after onOk and 1 after onCommunication.
     */
    int result = -1;

	public ErrorWindow(JDialog parent) {
	    super(parent);
	    parentDialog = parent;
	    
	    GridLayout gl = new GridLayout(2, 1);
	    gl.setVgap(3);

	    JPanel upper = new JPanel();
	    JPanel lower = new JPanel();
	    // JWindow adds to its content pane, which uses BorderLayout, so the message sits in the
	    // centre and the buttons sit along the bottom.
	    add(upper, BorderLayout.CENTER);
	    add(lower, BorderLayout.SOUTH);

	    // JPanel defaults to FlowLayout, so position constraints on adds into panels do not place
	    // anything; components flow in the order they are added.
	    upper.add(messageLabel, BorderLayout.EAST);

	    JPanel comCont = new JPanel();
	    JPanel okCont = new JPanel();
	    comCont.add(communicationButton, BorderLayout.CENTER);
	    okCont.add(okButton, BorderLayout.CENTER);
	    lower.add(comCont, BorderLayout.WEST);
	    lower.add(okCont, BorderLayout.EAST);

	    Font f = new Font("Helvetica", Font.PLAIN, 12);
	    messageLabel.setFont(f);
	    communicationButton.setFont(f);
	    okButton.setFont(f);

	    upper.setBackground(backgroundColor);
	    lower.setBackground(backgroundColor);
	    comCont.setBackground(backgroundColor);
	    okCont.setBackground(backgroundColor);
	    messageLabel.setBackground(backgroundColor);

	    // The upper panel has no bottom edge, so the lower panel's top border forms the single
	    // line between them.
	    upper.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, Color.BLACK));
	    lower.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));

	    // communicationButton shows the text "U redu" and okButton shows "Komunikacija"; which
	    // callback each listener invokes is decided in the listener classes.
	    communicationButton.addActionListener(new ErrorWindowCloseListener(this));

	    okButton.addActionListener(new ErrorWindowActionListener(this));

	    updateTexts();
	}

	public void onCommunication(){
		System.out.println("comunicationButton");
		result = 1;
		// The error window is disposed first, so it is already gone while the modal settings
		// dialog waits for input.
		dispose();
		SettingsFrame settings = new SettingsFrame();
		settings.setGeneralPanel(new ObservingPanel());
		settings.setModal(true);
		settings.initialize();
		settings.setTabsEnabled(false);
		settings.pack();
		settings.setLocationRelativeTo(parentDialog);
        settings.setVisible(true);
        settings.requestFocus();
	}
	
	public void onOk(){
		System.out.println("okButton in error");
		result = 0;
		dispose();
	}
	
	public void updateTexts()
	{
		messageLabel.setText("<html><b>Nije uspelo generisanje ključa licence: </b>" +
				"<br><br>1. Proverite da li ste povezani na internet, zatim pritisnite" +
				"<br> dugme <b>U redu</b><br><br>2. Ako ste utvrdili da ste na internet vezi," +
				" a nije došlo do <br>automatskog generisanja ključa licence, moguće je da je "+
				"<br>potrebno izvršiti dodatnu konfiguraciju.<br>Pre nego što pritisnete dugme komunikacija, " +
				"obratite se za <br>pomoć vašem lokalnom sistem administratoru, ili našoj služb" +
				"i <br>tehničke podrške na jedan od sledećih telefona:" +
				"<br><br>011/555-0100;<br>011/555-0101;" +
				"<br>063/555-0102</html>");
		
		communicationButton.setText("U redu");
		okButton.setText("Komunikacija");
		
		// Keeps the width the layout computes but fixes the height at 300 so the multi-line label
		// fits.
		setPreferredSize(new Dimension(getPreferredSize().width, 300));
	}
	
	public int showDialog(){
		result = -1;
		updateTexts();
		pack();
		setLocationRelativeTo(null);
		// setVisible on a JWindow does not wait for a click, so the returned value is whatever
		// result holds at that moment.
		setVisible(true);
		return result;
	}
	
	public static void main(String[] args) {
		// With a null parent the window has no owner dialog.
		ErrorWindow eW = new ErrorWindow(null);
		eW.showDialog();
		
	}

}
