package base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import app.kds.KdsPreferences;
import util.LicenseStore;

/**
 * Base of every screen: it holds the settings and the licence store, shows the stored language,
 * and reports clicks.
 */
public class BaseActivity extends AppCompatActivity {
    protected KdsPreferences settings;
    protected LicenseStore licenseManager;

    /**
     * The screen's resources take the stored language ("prefLang"); an empty one leaves the device's.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String language = new KdsPreferences(newBase).getLanguage();
        if (!TextUtils.isEmpty(language)) {
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.setLocale(new Locale(language));
            newBase = newBase.createConfigurationContext(configuration);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new KdsPreferences(this);
        licenseManager = new LicenseStore(this);
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    /**
     * Reports a click as a log line naming the view.
     */
    protected void sendEvent(View view) {
        String name = view.getId() == View.NO_ID ? "view" : getResources().getResourceEntryName(view.getId());
        Log.i(getClass().getSimpleName(), "click " + name);
    }
}
