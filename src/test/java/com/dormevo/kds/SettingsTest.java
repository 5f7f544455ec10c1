/*
 * Tests SettingActivity under a connected Wi-Fi network set up before each test. It covers
 * summaries built from stored preferences, values saved by the column, font and minute dialogs,
 * the POS address search and its validation, refused registration, and returns to KDSActivity. It
 * also checks the language shown after a relaunch, the support screen, and range checks in
 * NumberDialog and MinuteSettingDialog. Each test arranges preferences, calls open(), then finds
 * preferences by key in the fragment and reads the latest dialog.
 */
package com.dormevo.kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.dormevo.kds.srv.R;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import dialogs.MinuteSettingDialog;
import dialogs.NumberDialog;
import standin.PosStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Both fields are set by open(), so any test using them must call it first.
     */
    private SettingActivity activity;
    private PreferenceFragmentCompat fragment;

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Before
    public void onWifi() throws Exception {
        // Every test starts on a connected Wi-Fi network named Kitchen with a loopback address.
        // This gives the POS search and the Wi-Fi summary a network to report.
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setSSID("Kitchen");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    private void open() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        KdsTestBase.idle();
        // The preference fragment sits in android.R.id.content. It is looked up after idle() has
        // let any pending fragment work finish.
        fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private String summary(String key) {
        // String.valueOf turns a null summary into the text null instead of throwing.
        return String.valueOf(fragment.findPreference(key).getSummary());
    }

    private Dialog click(String key) {
        fragment.findPreference(key).performClick();
        // The test relies on the click itself showing the dialog, so the latest dialog is the one
        // just opened.
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void summariesShowTheStoredValues() {
        // All values are stored before open(), so the summaries are built from them.
        preferences().edit().putInt("15Minutes", 20).putInt("10Minutes", 12).putInt("5Minutes", 6)
                .putInt("prefFontSize", 22).putInt("prefColumns", 3).putString("prefIp", "127.0.0.1")
                .putString("prefPort", "7988").putString("prefPOSIp", "127.0.0.1").putString("prefPOSPort", "8080")
                .putString("prefWifiName", "Kitchen").commit();
        open();
        // The three minute keys feed one summary, in the order 15, 10, 5.
        assertEquals("Alerts after 20, 12 and 6 minutes", summary("prefMinutes"));
        assertEquals("22", summary("prefFontSize"));
        assertEquals("3 columns", summary("prefColumns"));
        assertEquals("127.0.0.1:7988", summary("prefIp"));
        assertEquals("127.0.0.1:8080(connected)", summary("prefPOSIp"));
        assertEquals("Kitchen", summary("prefWifiName"));
        assertEquals("Version 10.8.3 Local server (day 1)", summary("prefPOSVersion"));
        assertEquals("System", summary("prefLang"));
        assertTrue(summary("prefRam").endsWith(" GB"));
        // The screen has no prefLog preference, so findPreference returns null.
        assertNull(fragment.findPreference("prefLog"));
        // The summary follows a change made after open() without reopening the screen.
        preferences().edit().putString("prefWifiName", "Bar").commit();
        assertEquals("Bar", summary("prefWifiName"));
    }

    @Test
    public void dialogsStoreWhatTheyConfirm() {
        open();
        // Each dialog is confirmed before the next preference is clicked, so getLatestDialog
        // always returns the right one.
        Dialog dialog = click("prefColumns");
        type(dialog, R.id.etValue, "5");
        dialog.findViewById(R.id.btnConfirm).performClick();
        dialog = click("prefFontSize");
        type(dialog, R.id.etValue, "24");
        dialog.findViewById(R.id.btnConfirm).performClick();
        dialog = click("prefMinutes");
        type(dialog, R.id.etAfter15min, "30");
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals(5, preferences().getInt("prefColumns", 0));
        assertEquals(24, preferences().getInt("prefFontSize", 0));
        assertEquals(30, preferences().getInt("15Minutes", 0));
        assertEquals("5 columns", summary("prefColumns"));
        // Only 15Minutes was changed, so 10 and 5 are the values the other two keys show when
        // unset.
        assertEquals("Alerts after 30, 10 and 5 minutes", summary("prefMinutes"));
    }

    @Test
    public void posIpDialogFindsThePosOnTheSubnetAndSavesIt() throws Exception {
        // Only the port is stored, and the address is left for the dialog's search to find.
        PosStandIn pos = PosStandIn.fromFile(0, new java.io.File("stubs/orders.json"));
        pos.start();
        try {
            preferences().edit().putString("prefPOSPort", "" + pos.getPort()).commit();
            open();
            Dialog dialog = click("prefPOSIp");
            EditText ip = dialog.findViewById(R.id.ipValue);
            // The search finishes later, so the field is polled until it holds the found address.
            KdsTestBase.waitFor(() -> "127.0.0.1".equals(ip.getText().toString()));
            // 999.1 is not a valid IPv4 address, so Save sets errorIpFormat on the field and
            // prefPOSIp stays empty.
            type(dialog, R.id.ipValue, "999.1");
            dialog.findViewById(R.id.btnSave).performClick();
            assertEquals(activity.getString(R.string.errorIpFormat), ip.getError().toString());
            assertEquals("", preferences().getString("prefPOSIp", ""));
            type(dialog, R.id.ipValue, "127.0.0.1");
            dialog.findViewById(R.id.btnSave).performClick();
            assertEquals("127.0.0.1", preferences().getString("prefPOSIp", ""));
        } finally {
            pos.stop();
        }
    }

    @Test
    public void registrationEntryIsRefusedByTheLicenceServer() throws Exception {
        standin.LicenseStandIn licence = new standin.LicenseStandIn(0);
        licence.start();
        try {
            // The licence server URL is stored before the screen opens, so registration reaches
            // LicenseStandIn.
            preferences().edit().putString("licenseServer", "http://127.0.0.1:" + licence.getPort() + "/").commit();
            open();
            Dialog dialog = click("prefRegister");
            type(dialog, R.id.etKey, "K-1");
            type(dialog, R.id.etUserName, "Ann");
            type(dialog, R.id.etEmail, "ann@example.com");
            dialog.findViewById(R.id.btnRegister).performClick();
            KdsTestBase.waitFor(() -> activity.getString(R.string.errorKey).equals(ShadowToast.getTextOfLatestToast()));
            // The key must be absent entirely, which is stricter than comparing with an empty
            // default.
            assertFalse(preferences().contains("licenseKey"));
        } finally {
            licence.stop();
        }
    }

    @Test
    public void posIpSearchNeedsWifi() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        open();
        // Toasts from opening the screen are cleared, so the latest toast is the one the click
        // produces.
        ShadowToast.reset();
        fragment.findPreference("prefPOSIp").performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backHomeAndLanguageReturnToTheKitchenScreen() {
        open();
        // Back, the home button and setting a language are each expected to start KDSActivity. The
        // three started intents are read from the queue in that order.
        activity.onBackPressed();
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        ((ListPreference) fragment.findPreference("prefLang")).setValue("en");
        for (int i = 0; i < 3; i++) {
            assertEquals(KDSActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Opens the screen that the settings screen launched last, and reads its title. */
    private String launchedKitchenTitle() {
        // The intent the settings screen started is passed in, so the kitchen screen starts with
        // whatever that intent carries.
        ActivityController<KDSActivity> kitchen = Robolectric
                .buildActivity(KDSActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        KdsTestBase.idle();
        try {
            return ((TextView) kitchen.get().findViewById(R.id.titleName)).getText().toString();
        } finally {
            // The activity is destroyed in finally, after the title has been read, even if the
            // lookup fails.
            kitchen.pause().stop().destroy();
        }
    }

    @Test
    public void chosenLanguageShowsInTheRelaunchedKitchenScreen() {
        open();
        ListPreference language = (ListPreference) fragment.findPreference("prefLang");
        language.setValue("zh");
        // zh gives the localised title. The empty value brings back the English one.
        assertEquals("厨房显示 - 127.0.0.1", launchedKitchenTitle());
        language.setValue("");
        assertEquals("Kitchen Display - 127.0.0.1", launchedKitchenTitle());
    }

    @Test
    public void supportScreenOpens() {
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        KdsTestBase.idle();
        assertEquals("Support", support.getTitle().toString());
        // View.NO_ID collects the text of every visible TextView without an id, and the support
        // text is expected among them.
        assertTrue(KdsTestBase.texts(support.getWindow().getDecorView(), android.view.View.NO_ID)
                .contains(support.getString(R.string.supportText)));
    }

    @Test
    public void numberAndMinuteDialogsRefuseBadValues() {
        open();
        List<Object> results = new ArrayList<>();
        // At value 8, Add cannot go higher: the field stays 8 and shows the 2-to-8 range error.
        NumberDialog number = new NumberDialog(activity, 8, 2, 8);
        number.setOnConfirmListener(results::add);
        number.findViewById(R.id.addNumber).performClick();
        EditText value = number.findViewById(R.id.etValue);
        assertEquals("8", value.getText().toString());
        assertEquals("Enter a number from 2 to 8", value.getError().toString());
        // 1 is below the range, so confirming passes nothing to the listener.
        type(number, R.id.etValue, "1");
        number.findViewById(R.id.btnConfirm).performClick();
        MinuteSettingDialog minutes = new MinuteSettingDialog(activity);
        minutes.setOnConfirmListener(results::add);
        // An empty field blocks confirm with Required, and subtracting at 0 leaves the value at 0.
        type(minutes, R.id.etAfter10min, "");
        minutes.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Required", ((TextView) minutes.findViewById(R.id.etAfter10min)).getError().toString());
        type(minutes, R.id.etAfter5min, "0");
        minutes.findViewById(R.id.after5minSubtractNumber).performClick();
        assertEquals("0", ((TextView) minutes.findViewById(R.id.etAfter5min)).getText().toString());
        // Neither dialog passed a value to its listener, and prefColumns was never written.
        assertTrue(results.isEmpty());
        assertFalse(preferences().contains("prefColumns"));
    }
}
