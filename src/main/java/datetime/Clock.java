/*
 * Gives the current local time as text in the POS's order time form.
 */
package datetime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Clock {
    /**
     * The form of the POS's order times.
     */
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private Clock() {
    }

    public static String now() {
        // Locale.US keeps the digits the same whatever the device's language, so DateFormatter can
        // parse the text with Clock.PATTERN.
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }
}
