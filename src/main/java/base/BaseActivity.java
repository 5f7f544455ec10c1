package base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.kds.KdsPreferences;
import util.LicenseStore;

/**
 * Base of every screen: it holds the settings and the licence store, and reports clicks.
 */
public class BaseActivity extends AppCompatActivity {
    protected KdsPreferences settings;
    protected LicenseStore licenseManager;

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
