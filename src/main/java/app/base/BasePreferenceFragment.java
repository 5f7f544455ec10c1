package app.base;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import util.LicenseStore;

/**
 * Gives a settings screen its preference screen, resources and licence store once its
 * preferences are added.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {
    protected PreferenceScreen preferenceScreen;
    protected Resources resources;
    protected LicenseStore registration;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        preferenceScreen = getPreferenceScreen();
        resources = getResources();
        registration = new LicenseStore(requireContext());
    }
}
