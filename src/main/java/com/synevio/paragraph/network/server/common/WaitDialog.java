/*
 * Keeps one shared frame that shows a status message, driven only through the static
 * showWithMessage and hideWait. The single instance is built when the class loads and is reused
 * for every message.
 */
package com.synevio.paragraph.network.server.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class WaitDialog extends JFrame {
    private JLabel iconLabel = new JLabel();

    /**
     * The label is static, so showWithMessage can set its text before touching the instance.
     */
    private static JLabel messageLabel = new JLabel();

    Rectangle screenBounds;

    private WaitDialog() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initComponents() {

        // With no layout manager, setBounds decides placement, and the BorderLayout constraint
        // used below has no effect.
        getContentPane().setLayout(null);
        setSize(new Dimension(300, 150));
        setResizable(false);
        setTitle("ParagrafLex");

        // Screen bounds are read once here and reused for every later positioning.
        screenBounds = this.getGraphicsConfiguration().getBounds();

        iconLabel.setBounds(new Rectangle(30, 30, 200, 85));

        messageLabel.setText("Uspostavljanje veze sa serverom...");
        messageLabel.setForeground(SystemColor.textText);
        messageLabel.setFont(new Font("Dialog", 1, 13));
        messageLabel.setBounds(new Rectangle(5, 5, 300, 65));

        this.getContentPane().add(iconLabel, null);
        this.getContentPane().add(messageLabel, BorderLayout.CENTER);
    }

    /**
     * Static fields initialise in order, so messageLabel already exists when this constructor uses
     * it.
     */
    private static WaitDialog instance = new WaitDialog();

    public static void showWithMessage(String msg) {
        messageLabel.setText(msg);
        // The frame is 300 by 150, so subtracting 75 centres it vertically, while subtracting 200
        // leaves it 50 pixels left of centre. On a 1920 by 1080 screen, it is placed at (760,
        // 465).
        instance.setLocation((int) instance.screenBounds.getWidth() / 2 - 200, (int) instance.screenBounds
                .getHeight()
                / 2 - 75);
        instance.setVisible(true);
        // Painting immediately draws the new text without waiting for a scheduled repaint.
        instance.paint(instance.getGraphics());
        instance.requestFocus();
    }

    public static void hideWait() {
        instance.setVisible(false);
    }

    public static void main(String[] args) {
        System.out.println("App started.");
        showWithMessage("neki tekst");
        try {
            Thread.sleep(4000);
        } catch (InterruptedException ie) {
            System.out.println(ie);
        }
        hideWait();
        System.exit(0);
    }
}
