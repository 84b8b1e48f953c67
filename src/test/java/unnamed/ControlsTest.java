/*
 * Drives the Swing controls through their own listeners and methods instead of real input; it
 * builds frames and dialogs, so it needs a display.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The Swing controls, driven through their own listeners (under a display).
 */
public class ControlsTest {

    @Test
    public void pickedCalendarDayLandsInTheDateLabel() {
        ActionPanel panel = new ActionPanel();
        CalendarDialog calendar = new CalendarDialog(panel);
        // dayButtons starts with the weekday names taken from the panel, so the search for a day
        // begins at index 7.
        assertEquals(panel.weekdayNames[0], calendar.dayButtons[0].getText());
        JButton day = null;
        for (int i = 7; i < calendar.dayButtons.length && day == null; i++)
            if (calendar.dayButtons[i].getText().equals("15"))
                day = calendar.dayButtons[i];
        // Clicking day 15 must write the current month and year with day 15 into the label, in the
        // panel's dd/MM/yyyy format.
        day.doClick();
        Calendar now = Calendar.getInstance();
        now.set(Calendar.DAY_OF_MONTH, 15);
        assertEquals(panel.dateFormat.format(now.getTime()), panel.dateLabel.getText());
        assertTrue(panel.dateLabel.getText().startsWith("15/"));
    }

    @Test
    public void ctrlFFindsTheNextRowWithTheText() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {{"Zakon o radu"}, {"Porez na dobit"}, {"Zakon o porezu"}}, new Object[] {"Naslov"});
        JFrame frame = new JFrame();
        SearchableTable table = new SearchableTable(frame, model);
        // keyPressed is called directly, Ctrl first and then F with the Ctrl mask; the dialog is
        // then found among the frame's owned windows.
        table.keyPressed(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
        table.keyPressed(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_F, 'f'));
        FindDialog find = null;
        for (java.awt.Window w : frame.getOwnedWindows())
            if (w instanceof FindDialog)
                find = (FindDialog) w;
        assertTrue(find.isVisible());
        find.searchBox.setText("POREZ");
        // Traced: from 0, row 1 holds porez; from 2, row 2 does; from 3 the start wraps to row 0
        // and row 1 matches again.
        assertEquals(1, find.search(0));
        assertEquals(2, find.search(2));
        assertEquals(1, find.search(3));
        // Row 1 stays selected, so Enter in the search box would search from row 2.
        assertEquals(2, table.getSelectedRow() + 1);
        find.setVisible(false);
        frame.dispose();
    }

    @Test
    public void entryFormCleansEachGroupOfFour() {
        EntryForm form = new EntryForm();
        form.firstField.setText("ab-cde");
        for (KeyListener l : form.firstField.getKeyListeners())
            l.keyReleased(new KeyEvent(form.firstField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_MINUS, '-'));
        // The dash is dropped, the letters are upper-cased and the text is cut to four: ab-cde
        // gives ABCD.
        assertEquals("ABCD", form.firstField.getText());
        form.fourthField.setText("wxyz9");
        for (KeyListener l : form.fourthField.getKeyListeners())
            l.keyReleased(new KeyEvent(form.fourthField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_9, '9'));
        assertEquals("WXYZ", form.fourthField.getText());
    }

    @Test
    public void fileFilterAcceptsItsExtensionsAndFolders() {
        ExtensionFileFilter filter = new ExtensionFileFilter();
        filter.addExtension("plk");
        filter.setDescription("Korisnički podaci");
        // Extensions match ignoring case, and a folder such as . is accepted.
        assertTrue(filter.accept(new File("podaci.PLK")));
        assertFalse(filter.accept(new File("podaci.txt")));
        assertTrue(filter.accept(new File(".")));
        assertTrue(filter.getDescription().startsWith("Korisnički podaci"));
    }

    @Test
    public void inputFieldKeepsItsMaximumLength() {
        InputField field = new InputField();
        field.setMaxLength(4);
        ((JTextField) ((javax.swing.JPanel) ((javax.swing.JPanel) field.getComponent(0)).getComponent(1)).getComponent(1)).replaceSelection("123456");
        assertEquals("1234", field.getValue());
    }
}
