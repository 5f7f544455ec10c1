/*
 * Covers the licence flow of KDSActivity. A fresh install records today as installDate and loads
 * orders. An install date moved sixteen days back offers the product page and closes the app. The
 * registration dialog validates its fields and stores no key when the licence server refuses. With
 * the POS package installed, the screen waits on a POS licence check. The registration dialog is
 * reached by cancelling the expiry dialog, and state passes through the default SharedPreferences.
 */
package com.dormevo.kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.dormevo.kds.srv.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.helper.DayCounter;
import report.ErrorReporter;
import standin.LicenseStandIn;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest extends KdsTestBase {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Back-dates the install date once the app's start-up task has recorded its own, then opens the screen. */
    private Dialog openExpired() throws InterruptedException {
        // Waiting for the key first means the back-dated value is written after the app's own
        // value, not before it.
        waitFor(() -> preferences().contains("installDate"));
        // 86400000 ms is one day, so the date is 16 days before now. It is formatted in the US
        // locale so the digits do not depend on the default locale.
        String sixteenDaysBack = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(new Date(System.currentTimeMillis() - 16 * 86400000L));
        preferences().edit().putString("installDate", sixteenDaysBack).commit();
        open();
        // The latest dialog is the one the newly opened screen showed for the old install date.
        return ShadowDialog.getLatestDialog();
    }

    private Dialog registrationDialog() throws InterruptedException {
        // Cancelling the expiry dialog brings up the registration dialog, which then becomes the
        // latest dialog shown.
        openExpired().findViewById(R.id.btnCancel).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void fill(Dialog dialog, String key, String user, String email) {
        ((EditText) dialog.findViewById(R.id.etKey)).setText(key);
        ((EditText) dialog.findViewById(R.id.etUserName)).setText(user);
        ((EditText) dialog.findViewById(R.id.etEmail)).setText(email);
        // Register is clicked only after all three fields are set, so each call checks one
        // complete set of inputs.
        dialog.findViewById(R.id.btnRegister).performClick();
    }

    private static CharSequence error(Dialog dialog, int id) {
        return ((EditText) dialog.findViewById(id)).getError();
    }

    @Test
    public void freshInstallPassesTheTrialAndLoadsOrders() throws Exception {
        startPos();
        pointAtPos();
        open();
        // The orders arrive after the screen opens, so the table list is polled rather than
        // checked after a single idle.
        waitFor(() -> shown(R.id.tvTable).equals(Arrays.asList("T1", "T2", "T3")));
        // This is a plain string comparison, so DayCounter.today() must give the same format the
        // app stored.
        assertEquals(DayCounter.today(), preferences().getString("installDate", ""));
    }

    @Test
    public void expiredTrialOffersTheProductPageAndExits() throws InterruptedException {
        Dialog dialog = openExpired();
        assertTrue(dialogMessages().contains(activity.getString(R.string.msgBilInApp)));
        // Confirm is expected both to start a VIEW intent, read from the shadow's queue of started
        // activities, and to finish the activity.
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registrationChecksItsFields() throws InterruptedException {
        Dialog dialog = registrationDialog();
        // Each call leaves exactly one field wrong. An empty field gets the literal error
        // Required, while the incomplete address ann@ gets the errorEmailFormat string instead.
        fill(dialog, "", "Ann", "ann@example.com");
        assertEquals("Required", error(dialog, R.id.etKey).toString());
        fill(dialog, "K-1", "", "ann@example.com");
        assertEquals("Required", error(dialog, R.id.etUserName).toString());
        fill(dialog, "K-1", "Ann", "");
        assertEquals("Required", error(dialog, R.id.etEmail).toString());
        fill(dialog, "K-1", "Ann", "ann@");
        assertEquals(activity.getString(R.string.errorEmailFormat), error(dialog, R.id.etEmail).toString());
    }

    @Test
    public void registrationRefusedByTheLicenceServerStoresNothing() throws Exception {
        LicenseStandIn licence = new LicenseStandIn(0);
        licence.start();
        try {
            // The licence server URL is stored before the registration dialog opens, so the
            // request goes to LicenseStandIn on its chosen port.
            preferences().edit().putString("licenseServer", "http://127.0.0.1:" + licence.getPort() + "/").commit();
            fill(registrationDialog(), "K-1", "Ann", "ann@example.com");
            // The refusal arrives later as a toast, so its text is polled.
            waitFor(() -> activity.getString(R.string.errorKey).equals(ShadowToast.getTextOfLatestToast()));
            // An empty default means no non-empty key was stored.
            assertEquals("", preferences().getString("licenseKey", ""));
        } finally {
            licence.stop();
        }
    }

    @Test
    public void serverModeWaitsForThePosLicence() throws Exception {
        // Installing a package with this name in the shadow package manager is what turns on the
        // POS licence check in this test.
        PackageInfo posApp = new PackageInfo();
        posApp.packageName = "com.dormevo.pos";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(posApp);
        startPos();
        pointAtPos();
        open();
        assertTrue(dialogMessages().contains(activity.getString(R.string.networkMsgChecking)));
        // The failed check is seen through ErrorReporter rather than the UI. idle() then lets the
        // screen react to it.
        waitFor(() -> ErrorReporter.getErrors().toString().contains("checkLicense.action answered 404"));
        idle();
        // No orders are shown while the licence check has failed, and confirming the dialog that
        // follows closes the activity.
        assertTrue(shown(R.id.tvTable).isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertTrue(activity.isFinishing());
    }
}
