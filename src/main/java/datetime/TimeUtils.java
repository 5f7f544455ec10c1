/*
 * Measures the time between two timestamps in Clock's pattern: millisBetween parses both with one
 * US-locale format and subtracts, and minutesBetween builds on that span.
 */
package datetime;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Milliseconds from start to end, both in Clock's form; 0 when either can't be read.
     */
    public static long millisBetween(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(Clock.PATTERN, Locale.US);
        try {
            return format.parse(end).getTime() - format.parse(start).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static long minutesBetween(String start, String end) {
        // Integer division truncates toward zero, so 119999 ms gives 1 minute and a span of -90000
        // ms gives -1.
        return millisBetween(start, end) / DateUtils.MINUTE_IN_MILLIS;
    }
}
