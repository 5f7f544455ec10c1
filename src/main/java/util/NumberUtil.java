package util;

public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * 0 for text that is not a whole number.
     */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
