/*
 * Wraps the default shared preferences, which the settings screen also uses, with int and string
 * writes for subclasses to build on.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The app's default shared preferences, the same ones the settings screen shows.
 */
public class BasePreferences {
    protected final SharedPreferences preferences;

    public BasePreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putInt(String key, int value) {
        // commit() writes synchronously before returning, so a read right after sees the value.
        preferences.edit().putInt(key, value).commit();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
