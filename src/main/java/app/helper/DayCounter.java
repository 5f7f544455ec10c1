/*
 * Gives today's date as yyyy-MM-dd text and counts the whole days from such a date to today.
 */
package app.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DayCounter {
    public static final String PATTERN = "yyyy-MM-dd";

    private DayCounter() {
    }

    public static String today() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /**
     * Whole days from a yyyy-MM-dd date to today: 0 on that day itself.
     */
    public static int daysSince(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        // Both dates are read as UTC midnights, so two days are always exactly 86400000 ms apart
        // and no daylight-saving shift leaves a fraction of a day.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A date three days back gives 3 × 86400000 / 86400000 = 3, and a future date gives a
        // negative count. Unreadable text throws ParseException.
        long days = (format.parse(today()).getTime() - format.parse(date).getTime()) / 86400000L;
        return (int) days;
    }
}
