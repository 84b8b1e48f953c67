/*
 * Formats and parses dates through one SimpleDateFormat held in a static field. Every method sets
 * the pattern and time zone on it before use, so each call leaves behind its own settings. The
 * debug line each method prints therefore shows the time zone left by the previous call. Null
 * input yields a placeholder string or null instead of an exception.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtil {

    public static final String isoDateTimePattern = "yyyy-MM-dd HH:mm:ss";
    public static final String dmyDateTimePattern = "dd-MM-yyyy HH:mm:ss";
    public static final String isoDatePattern = "yyyy-MM-dd";
    public static final String slashDatePattern = "dd/MM/yyyy";

    /**
     * Shared by all methods, each of which sets the default zone on it before use.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat();

    /**
     * @return vraca string date u formatu yyyy-mm-dd
     */
    public static synchronized String formatDate(Date date) {
        // Null gives an all-zero placeholder rather than an exception; formatDateTime does the
        // same with its own placeholder.
        if (date == null)
            return "0000-00-00";
        System.out.println("DATEUtiltiy::format " + formatter.getTimeZone().getDisplayName());
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.applyPattern(isoDatePattern);
        return formatter.format(date);
    }

    /**
     * @return vraca string datetime u formatu yyyy-mm-dd hh24:mi:ss
     */
    public static synchronized String formatDateTime(Date date) {
        if (date == null)
            return "0000-00-00 00:00:00";

        System.out.println("DATEUtiltiy::format " + formatter.getTimeZone().getDisplayName());
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.applyPattern(isoDateTimePattern);
        return formatter.format(date);
    }


    public static synchronized String formatDateWithPattern(Date date, String pattern) {
        // Null gives an empty string here rather than a zero placeholder.
        if (date == null)
            return "";
        System.out.println("DATEUtiltiy::format " + formatter.getTimeZone().getDisplayName());
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.applyPattern(pattern);
        return formatter.format(date);
    }

    public static synchronized Date parseDateWithPattern(String dateStr, String pattern) throws ParseException {
        if (dateStr == null)
            return null;
        System.out.println("DATEUtiltiy::parse " + formatter.getTimeZone().getDisplayName());
        formatter.applyPattern(pattern);
        formatter.setTimeZone(TimeZone.getDefault());
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over, such as day 32
        // of a month becoming the first day of the next. Text that does not match the pattern
        // throws ParseException.
        Date d = formatter.parse(dateStr);
        return d;
    }

    public static synchronized Date parseDmyDateTime(String dateStr) throws ParseException {
        if (dateStr == null)
            return null;
        System.out.println("DATEUtiltiy::parse " + formatter.getTimeZone().getDisplayName());
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.applyPattern(dmyDateTimePattern);
        Date d = formatter.parse(dateStr);
        return d;
    }
}
