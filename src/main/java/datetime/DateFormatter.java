package datetime;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {
    private static final String DEFAULT_TIME = "HH:mm";

    private DateFormatter() {
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? DEFAULT_TIME : pattern, Locale.getDefault())
                .format(date);
    }

    /**
     * An order time in Clock's form, written in the pattern (HH:mm when empty); unreadable text
     * comes back as it is.
     */
    public static String formatDate(String dateTime, String pattern) {
        try {
            return format(new SimpleDateFormat(Clock.PATTERN, Locale.US).parse(dateTime), pattern);
        } catch (ParseException | NullPointerException e) {
            return dateTime;
        }
    }

    /**
     * The weekday of a yyyy-MM-dd date, such as "Wed"; unreadable text comes back as it is.
     */
    public static String dayLabel(String date) {
        try {
            return format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date), "EEE");
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /**
     * Writes value in the pattern. kind "d" reads value as a date and time (yyyy-MM-dd HH:mm),
     * any other kind as a time alone (HH:mm); unreadable text comes back as it is.
     */
    public static String reformat(String value, String kind, String pattern) {
        String source = "d".equals(kind) ? "yyyy-MM-dd HH:mm" : DEFAULT_TIME;
        try {
            return format(new SimpleDateFormat(source, Locale.US).parse(value), pattern);
        } catch (ParseException e) {
            return value;
        }
    }
}
