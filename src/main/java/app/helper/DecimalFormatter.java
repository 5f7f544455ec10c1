package app.helper;

import java.text.DecimalFormat;

public final class DecimalFormatter {

    private DecimalFormatter() {
    }

    /**
     * At most the given fraction digits, no trailing zeros: 2.0 gives "2", 2.5 "2.5".
     */
    public static String format(double value, int digits) {
        DecimalFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(digits);
        format.setGroupingUsed(false);
        return format.format(value);
    }
}
