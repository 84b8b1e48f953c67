/*
 * Forwards a click on one day cell to selectDay with that button's action command, which for a
 * JButton without an explicit command is its text, the day number.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DayClickListener implements ActionListener {
    final int dayIndex;
    final CalendarDialog dialog;

    DayClickListener(CalendarDialog dialog, int dayIndex) {
        this.dialog = dialog;
        this.dayIndex = dayIndex;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        dialog.selectDay(dialog.dayButtons[dayIndex].getActionCommand());
    }
}
