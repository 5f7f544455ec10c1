package util;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * False for a null text.
     */
    public static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }
}
