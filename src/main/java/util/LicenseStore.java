package util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.dormevo.kds.srv.R;
import com.dormevo.pos.product.bean.License;

import java.text.ParseException;

import app.helper.DayCounter;
import common.BasePreferences;
import report.ErrorReporter;

/**
 * The licence of this device: the install date that starts the trial, and the key the licence
 * server accepted.
 */
public class LicenseStore extends BasePreferences {
    /**
     * Where the licence server is, unless the "licenseServer" setting says otherwise.
     */
    static final String DEFAULT_SERVER = "https://vendor.example/license/activate.action";

    private final Context context;

    public LicenseStore(Context context) {
        super(context);
        this.context = context;
    }

    public String getServerUrl() {
        return preferences.getString("licenseServer", DEFAULT_SERVER);
    }

    public String getRegistrationKey() {
        return preferences.getString("licenseKey", "");
    }

    public License getLicense() {
        License license = new License();
        license.setActivationKey(getRegistrationKey());
        license.setUserName(preferences.getString("licenseUserName", ""));
        license.setEmail(preferences.getString("licenseEmail", ""));
        license.setPhone(preferences.getString("licensePhone", ""));
        license.setWebsite(preferences.getString("licenseWebsite", ""));
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        license.setSerialNumber(id == null ? "" : id.toUpperCase());
        return license;
    }

    /**
     * Stores a licence whose key the licence server accepted.
     */
    public void saveLicense(License license) {
        preferences.edit().putString("licenseKey", license.getActivationKey())
                .putString("licenseUserName", license.getUserName())
                .putString("licenseEmail", license.getEmail())
                .putString("licensePhone", license.getPhone())
                .putString("licenseWebsite", license.getWebsite()).commit();
    }

    /**
     * Forgets a key that the licence server refused.
     */
    public void removeKey() {
        preferences.edit().remove("licenseKey").commit();
    }

    /**
     * The yyyy-MM-dd date of the first start, recorded by the first call.
     */
    public synchronized String getInstallDate() {
        String date = preferences.getString("installDate", "");
        if (TextUtils.isEmpty(date)) {
            date = DayCounter.today();
            preferences.edit().putString("installDate", date).commit();
        }
        return date;
    }

    public void addProduct(String productId, int quantity, String type) {
        putString("product." + productId, type + ":" + quantity);
    }

    /**
     * True with an accepted key, or within the first days since the install date. With
     * showRemaining the days left of the trial are shown.
     */
    public boolean checkTrial(int days, Activity activity, boolean showRemaining) {
        if (!TextUtils.isEmpty(getRegistrationKey())) {
            return true;
        }
        try {
            int used = DayCounter.daysSince(getInstallDate());
            if (showRemaining && used < days) {
                Toast.makeText(activity, activity.getString(R.string.msgTrialDays, days - used), Toast.LENGTH_LONG).show();
            }
            return used >= 0 && used < days;
        } catch (ParseException e) {
            ErrorReporter.report(e);
            return false;
        }
    }
}
