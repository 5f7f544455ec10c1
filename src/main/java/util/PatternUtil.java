/*
 * Exposes Android's standard email and IP address patterns under one class.
 */
package util;

import android.util.Patterns;

import java.util.regex.Pattern;

public final class PatternUtil {
    public static final Pattern EMAIL = Patterns.EMAIL_ADDRESS;
    public static final Pattern IP_ADDRESS = Patterns.IP_ADDRESS;

    private PatternUtil() {
    }
}
