/*
 * A JTable that opens a find dialog when Ctrl+F is pressed while it has focus, with helpers to
 * size, place and style that dialog. The table listens to its own key events, remembers a Ctrl
 * press in lastKeyCode and clears it on any key release.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SearchableTable extends JTable implements KeyListener {
    /**
     * -1 means no Ctrl press is pending; the only other value ever stored is VK_CONTROL.
     */
    private int lastKeyCode = -1;
    private FindDialog searchDialog;
    public static final Logger logger = LogManager.getLogger(SearchableTable.class);

    public SearchableTable(JDialog container, TableModel tm) {
        super(tm);
        addKeyListener(this);
        searchDialog = new FindDialog(this, container);
    }

    public SearchableTable(JFrame container, TableModel tm) {
        super(tm);
        addKeyListener(this);
        searchDialog = new FindDialog(this, container);
    }

    public SearchableTable(JPanel container, DefaultTableModel dtm) {
        super(dtm);
        addKeyListener(this);
        searchDialog = new FindDialog(this);
    }

    @Override
    public void keyReleased(KeyEvent event) {
        // Any release, not only Ctrl's, clears the state, so each F must follow its own Ctrl press
        // event to open the dialog.
        lastKeyCode = -1;
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Opens the search dialog on Ctrl+F.
     */
    @Override
    public void keyPressed(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.VK_CONTROL)
            lastKeyCode = KeyEvent.VK_CONTROL;
        if(event.getKeyCode() == KeyEvent.VK_F && lastKeyCode == KeyEvent.VK_CONTROL) {
            searchDialog.search(0);
            searchDialog.setVisible(true);
        }
    }

    public void hideSearchDialog() {
        searchDialog.setVisible(false);
    }

    public void setSearchDialogSize(int width, int height) {
        searchDialog.setSize(width, height);
    }

    public void positionSearchDialogOnPanel(JPanel container) {
        searchDialog.setLocationRelativeTo(container);
    }

    public void positionSearchDialogOnFrame(JFrame container) {
        searchDialog.setLocationRelativeTo(container);
    }

    public void positionSearchDialogOnDialog(JDialog container) {
        searchDialog.setLocationRelativeTo(container);
    }

    /**
     * The font goes to the dialog's search box, while the colour is set on the dialog itself.
     */
    public void setSearchDialogStyle(Color searchFontColor, Font searchFont) {
        searchDialog.searchBox.setFont(searchFont);
        searchDialog.setForeground(searchFontColor);
    }
}
