/*
 * Steps the shared dialog forward one month and redraws; values above 11 are rolled into later
 * years when refreshDays calls Calendar.set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NextMonthListener implements ActionListener {
    final CalendarDialog dialog;

    NextMonthListener(CalendarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        ++dialog.month;
        dialog.refreshDays();
    }
}
