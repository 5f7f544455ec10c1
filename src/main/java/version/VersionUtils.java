/*
 * Compares dotted version strings numerically, part by part.
 */
package version;

import util.NumberUtil;

public final class VersionUtils {

    private VersionUtils() {
    }

    /**
     * Whether version comes before other, part by part: "1.1.7" is before "1.2" and "10.8.3".
     */
    public static boolean isBefore(String version, String other) {
        String[] a = version.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing or unparsable part counts as 0 through NumberUtil, so 1.2 equals 1.2.0 and
            // 1.x equals 1.0.
            int x = i < a.length ? NumberUtil.toInt(a[i]) : 0;
            int y = i < b.length ? NumberUtil.toInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        // Equal versions are not before each other.
        return false;
    }
}
