/*
 * Steps the shared dialog back one month and redraws its grid; month may drop below 0, which
 * Calendar's lenient set in refreshDays turns into an earlier year.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreviousMonthListener implements ActionListener {
    final CalendarDialog dialog;

    PreviousMonthListener(CalendarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        --dialog.month;
        dialog.refreshDays();
    }
}
