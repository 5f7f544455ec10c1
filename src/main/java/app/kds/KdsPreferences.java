/*
 * Stores the kitchen display's settings as typed values in the preferences object inherited from
 * the base class, one fixed key per setting. Setters write with commit, which blocks until the
 * value is saved, and ignore its success result. Getters fall back to a default when a key is
 * absent: usually an empty string or false, but a literal minute count or a resource integer for
 * the numeric settings.
 */
package app.kds;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.dormevo.kds.srv.R;

import common.BasePreferences;

public class KdsPreferences extends BasePreferences {

    /**
     * Kept only to read the resource defaults for column count and font size.
     */
    private final Context context;

    public KdsPreferences(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Each setter opens its own editor and commits one key, so setting several values costs one
     * synchronous write apiece.
     */
    public void setCombineKitchenItem(boolean checked) {
        preferences.edit().putBoolean("prefCombineKitchenItem", checked).commit();
    }

    public void setCourse(boolean checked) {
        preferences.edit().putBoolean("prefCourse", checked).commit();
    }

    public void setKdsId(String kdsId) {
        preferences.edit().putString("prefKDSId", kdsId).commit();
    }

    public void setIp(String ip) {
        preferences.edit().putString("prefIp", ip).commit();
    }

    public void setKdsName(String kdsName) {
        preferences.edit().putString("prefKDSName", kdsName).commit();
    }

    public void setPort(String port) {
        preferences.edit().putString("prefPort", port).commit();
    }

    public void setKitchenItemSort(boolean b) {
        this.preferences.edit().putBoolean("prefKitchenItemSort", b).commit();
    }

    public void setPrintHoldItem(boolean b) {
        this.preferences.edit().putBoolean("prefPrintHoldItem", b).commit();
    }

    public void setPosIp(String ip) {
        this.preferences.edit().putString("prefPOSIp", ip).commit();
    }

    public void setPosPort(String port) {
        this.preferences.edit().putString("prefPOSPort", port).commit();
    }

    public void setWifiName(String name) {
        this.preferences.edit().putString("prefWifiName", name).commit();
    }

    /**
     * The timer keys name their own defaults: an unset "10Minutes" returns 10, "15Minutes" returns
     * 15 and "5Minutes" returns 5.
     */
    public int getTenMinutes() {
        return this.preferences.getInt("10Minutes", 10);
    }

    public int getFifteenMinutes() {
        return this.preferences.getInt("15Minutes", 15);
    }

    public int getFiveMinutes() {
        return this.preferences.getInt("5Minutes", 5);
    }

    /**
     * The default is read from resources on every call, so it follows whichever display_column
     * value the current configuration selects; a stored value always wins.
     */
    public int getColumns() {
        return this.preferences.getInt("prefColumns", context.getResources()
                .getInteger(R.integer.display_column));
    }

    public int getFontSize() {
        return this.preferences.getInt("prefFontSize", context.getResources()
                .getInteger(R.integer.font_size));
    }

    public String getPort() {
        return preferences.getString("prefPort", "");
    }

    public String getKdsId() {
        return preferences.getString("prefKDSId", "");
    }

    public String getIp() {
        return preferences.getString("prefIp", "");
    }

    public String getKdsName() {
        return preferences.getString("prefKDSName", "");
    }

    public boolean isKitchenItemSort() {
        return this.preferences.getBoolean("prefKitchenItemSort", false);
    }

    /**
     * No method of this class writes prefViewOnly, prefFullScreen, prefLastOrder,
     * prefDineInCourse, prefTheme, prefLang, prefColumns, prefFontSize or the minute keys; they
     * stay at their defaults unless the same store is written under these exact names.
     */
    public boolean isViewOnly() {
        return this.preferences.getBoolean("prefViewOnly", false);
    }

    public String getPosIp() {
        return this.preferences.getString("prefPOSIp", "");
    }

    public String getPosPort() {
        return this.preferences.getString("prefPOSPort", "");
    }

    public String getWifiName() {
        return this.preferences.getString("prefWifiName", "");
    }

    public boolean isCombineKitchenItem() {
        return preferences.getBoolean("prefCombineKitchenItem", false);
    }

    public boolean isCourse() {
        return preferences.getBoolean("prefCourse", false);
    }

    public boolean isFullScreen() {
        return preferences.getBoolean("prefFullScreen", false);
    }

    public boolean isLastOrder() {
        return preferences.getBoolean("prefLastOrder", false);
    }

    public void setDateFormat(String format) {
        preferences.edit().putString("prefDateFormat", format).commit();
    }

    public String getDateFormat() {
        return preferences.getString("prefDateFormat", "");
    }

    public void setTimeFormat(String format) {
        preferences.edit().putString("prefTimeFormat", format).commit();
    }

    public String getTimeFormat() {
        return preferences.getString("prefTimeFormat", "");
    }

    /**
     * The kitchen name the POS pushed.
     */
    public String getStoreName() {
        // Reads the same prefKDSName key as getKdsName, so store name and KDS name are always one
        // value.
        return getKdsName();
    }

    /**
     * Reads prefPrintHoldItem, the key setPrintHoldItem writes, so that setter controls this flag.
     */
    public boolean isShowHoldItem() {
        return preferences.getBoolean("prefPrintHoldItem", false);
    }

    public boolean isGroupDineInByCourse() {
        return preferences.getBoolean("prefDineInCourse", false);
    }

    public int getThemeMode() {
        // Falls back to the follow-system night mode constant, so an unset theme reports the
        // follow-system mode.
        return preferences.getInt("prefTheme", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    public String getLanguage() {
        return preferences.getString("prefLang", "");
    }
}
