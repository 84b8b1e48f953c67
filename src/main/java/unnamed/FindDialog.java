/*
 * The find dialog of a SearchableTable: Enter in the search box selects and scrolls to the next
 * row that holds the typed text, starting over from the top once the end is passed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

final class FindDialog extends JDialog {
    JTextField searchBox = new JTextField(20);
    private final JTable table;

    FindDialog(JTable table) {
        super();
        this.table = table;
        buildLayout();
    }

    FindDialog(JTable table, JDialog container) {
        super(container, "Pretraga", false);
        this.table = table;
        buildLayout();
    }

    FindDialog(JTable table, JFrame container) {
        super(container, "Pretraga", false);
        this.table = table;
        buildLayout();
    }

    private void buildLayout() {
        setTitle("Pretraga");
        getContentPane().add(new JLabel(" Traži: "), BorderLayout.WEST);
        getContentPane().add(searchBox, BorderLayout.CENTER);
        searchBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                search(table.getSelectedRow() + 1);
            }
        });
        pack();
    }

    /**
     * Selects the first row from fromRow on (wrapping to the top) whose cells hold the typed text,
     * ignoring case; answers that row, or -1 when no row holds it.
     */
    public int search(int fromRow) {
        String text = searchBox.getText().toLowerCase();
        int rows = table.getRowCount();
        if (text.length() == 0 || rows == 0)
            return -1;
        for (int i = 0; i < rows; i++) {
            int row = (fromRow + i) % rows;
            for (int col = 0; col < table.getColumnCount(); col++) {
                Object value = table.getValueAt(row, col);
                if (value != null && value.toString().toLowerCase().contains(text)) {
                    table.setRowSelectionInterval(row, row);
                    table.scrollRectToVisible(table.getCellRect(row, 0, true));
                    return row;
                }
            }
        }
        return -1;
    }
}
