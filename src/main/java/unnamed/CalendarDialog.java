/*
 * Shows a modal month grid of day buttons and writes the clicked day, formatted by the owning
 * ActionPanel, into that panel's date label. Each constructor takes the current month and year,
 * builds the 7x7 grid and the navigation row once, then fills the grid with refreshDays; the
 * caller still has to make the dialog visible. The listener classes share this dialog's month,
 * year and dayButtons: the arrow listeners change month and redraw, and a day click hands the
 * button text to selectDay.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal month view for picking a day; the chosen date is written into the owner's date label.
 */
final class CalendarDialog extends JDialog {
    final ActionPanel owner;
    /**
     * Zero-based like Calendar.MONTH; the arrow listeners push it past 0 or 11 without wrapping,
     * and Calendar's default lenient set rolls such values into the neighbouring year, so month -1
     * with year Y shows December of Y-1.
     */
    int month;
    int year;
    /**
     * 49 cells in a 7x7 grid: indices 0-6 are weekday headings and 7-48 are six weeks of day
     * cells.
     */
    JButton[] dayButtons = new JButton[49];
    JLabel headerLabel;

    public CalendarDialog(ActionPanel actionPanel) {
        super();
        owner = actionPanel;
        month = Calendar.getInstance().get(Calendar.MONTH);
        year = Calendar.getInstance().get(Calendar.YEAR);
        headerLabel = new JLabel("", JLabel.CENTER);
        super.setModal(true);
        buildLayout();
        setSize(402, 236);
        setResizable(false);
        setLocationRelativeTo(null);
        refreshDays();
    }

    public CalendarDialog(ActionPanel actionPanel, JDialog dialog) {
        super(dialog, "", true);
        owner = actionPanel;
        month = Calendar.getInstance().get(Calendar.MONTH);
        year = Calendar.getInstance().get(Calendar.YEAR);
        headerLabel = new JLabel("", JLabel.CENTER);
        buildLayout();
        setSize(402, 236);
        setResizable(false);
        setLocationRelativeTo(null);
        refreshDays();
    }

    public CalendarDialog(ActionPanel actionPanel, JFrame frame) {
        super(frame, "", true);
        owner = actionPanel;
        month = Calendar.getInstance().get(Calendar.MONTH);
        year = Calendar.getInstance().get(Calendar.YEAR);
        headerLabel = new JLabel("", JLabel.CENTER);
        buildLayout();
        setSize(402, 236);
        setResizable(false);
        setLocationRelativeTo(null);
        refreshDays();
    }

    public void buildLayout() {
        JPanel daysPanel = new JPanel(new GridLayout(7, 7));
        for(int i = 0; i < dayButtons.length; ++i) {
            dayButtons[i] = new JButton();
            dayButtons[i].setFocusPainted(false);
            // Headings are grey, borderless and get no listener, so clicking them does nothing.
            if(i < 7) {
                dayButtons[i].setText(owner.weekdayNames[i]);
                dayButtons[i].setForeground(Color.gray);
                dayButtons[i].setBorderPainted(false);
                dayButtons[i].setFocusPainted(false);
            }
            if(i > 6)
                dayButtons[i].addActionListener(new DayClickListener(this, i));
            daysPanel.add(dayButtons[i]);
        }

        JPanel buttonsPanel = new JPanel(new GridLayout(1, 3));
        JButton previousButton = new JButton(owner.navigationLabels[0]);
        previousButton.addActionListener(new PreviousMonthListener(this));
        JButton nextButton = new JButton(owner.navigationLabels[1]);
        nextButton.addActionListener(new NextMonthListener(this));
        buttonsPanel.add(previousButton);
        buttonsPanel.add(headerLabel);
        buttonsPanel.add(nextButton);

        getContentPane().add(daysPanel, BorderLayout.CENTER);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
    }

    public void refreshDays() {
        // Every day cell is cleared and hidden first, so cells from a longer or differently
        // aligned month don't stay visible.
        for(int i = 7; i < dayButtons.length; ++i) {
            dayButtons[i].setText("");
            dayButtons[i].setVisible(false);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-yyyy (MMMM)");
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 1);
        // DAY_OF_WEEK runs 1 to 7, so day 1 lands in the first day row at its weekday's column; a
        // month starting on 4 puts day 1 at index 10, and a 31-day month starting on 7 ends at 13
        // + 30 = 43, within the 48 limit.
        int dayOffset = cal.get(Calendar.DAY_OF_WEEK) + 6;
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for(int i = 1; i <= daysInMonth; ++i) {
            dayButtons[dayOffset].setText(String.valueOf(i));
            dayButtons[dayOffset].setVisible(true);
            ++dayOffset;
        }
        // Marks column 0 of each day row, where DAY_OF_WEEK 1 (Calendar.SUNDAY) lands.
        dayButtons[7].setForeground(Color.RED);
        dayButtons[14].setForeground(Color.RED);
        dayButtons[21].setForeground(Color.RED);
        dayButtons[28].setForeground(Color.RED);
        dayButtons[35].setForeground(Color.RED);
        dayButtons[42].setForeground(Color.RED);
        headerLabel.setText(simpleDateFormat.format(cal.getTime()));
        setTitle(headerLabel.getText());
    }

    /**
     * Empty text, as on a cleared cell, is ignored; otherwise the number becomes the day of month,
     * and hiding the modal dialog lets the caller's setVisible(true) return.
     */
    public void selectDay(String dayString) {
        if(!dayString.equals("")) {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, Integer.parseInt(dayString));
            owner.dateLabel.setText(owner.dateFormat.format(cal.getTime()));
            setVisible(false);
        }
    }
}
