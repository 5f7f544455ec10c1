/*
 * Shared base for the kitchen-screen Robolectric tests. Each test starts in CURRENT mode. It can
 * start a PosStandIn, store that server's address in the POS preferences, open KDSActivity and
 * drive it by idling the main looper. Robolectric runs posted work only when the looper is idled,
 * so screen-changing steps call idle(), and results that arrive later are polled with waitFor.
 * close() destroys the activity before stopping the server.
 */
package com.dormevo.kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.dormevo.kds.srv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.kds.PosMode;
import standin.PosStandIn;

/**
 * Opens the kitchen screen beside the POS stand-in, and reads what the screen shows.
 */
public abstract class KdsTestBase {
    /**
     * push() asks the POS to post its orders to this loopback URL, the app's own order service.
     */
    static final String KDS_URL = "http://127.0.0.1:7988/posst/kitchenDisplayOrderService/sendOrder.action";

    protected PosStandIn pos;
    protected ActivityController<KDSActivity> controller;
    protected KDSActivity activity;

    @Before
    public void startInCurrentMode() {
        // displayMode is static and is reset before each test, so every test begins in CURRENT
        // whatever an earlier test switched to.
        POSApp.displayMode = PosMode.CURRENT;
    }

    @After
    public void close() {
        // Either may be null when a test never opened the screen or never started the POS. The
        // activity goes through pause, stop and destroy before the server stops.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (pos != null) {
            pos.stop();
        }
    }

    protected void startPos() {
        // The first argument is 0. The port actually used is read back with getPort() wherever it
        // is needed.
        pos = PosStandIn.fromFile(0, new File("stubs/orders.json"));
        pos.start();
    }

    /** Points the POS setting at the stand-in, as its push would. */
    protected void pointAtPos() {
        // commit() writes synchronously, so the address is stored before open() runs. The port is
        // stored as a String.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefPOSIp", "127.0.0.1").putString("prefPOSPort", "" + pos.getPort()).commit();
    }

    protected KDSActivity open() {
        // setup() drives the activity through create to resume. idle() then runs whatever those
        // callbacks queued on the main looper.
        controller = Robolectric.buildActivity(KDSActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected void push() {
        // The push must be answered with HTTP 200. idle() then runs the work it queued on the main
        // thread before any assertion.
        assertEquals(200, pos.push(KDS_URL));
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is checked only after a failed check, so a condition that already holds
        // returns at once. Each retry sleeps 20 ms so other threads can progress, then idles the
        // looper to deliver their results.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** The texts of the shown views with this id. */
    protected List<String> shown(int id) {
        return texts(activity.getWindow().getDecorView(), id);
    }

    /** The messages of the dialogs shown so far. */
    protected static List<String> dialogMessages() {
        List<String> out = new ArrayList<>();
        // getShownDialogs also returns dialogs that were later dismissed, so isShowing keeps only
        // those still up. Dialogs without a tvMessage view are skipped.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.tvMessage);
            if (dialog.isShowing() && message != null) {
                out.add(message.getText().toString());
            }
        }
        return out;
    }

    static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        // isShown() also requires every ancestor to be visible. The depth-first walk returns texts
        // in layout order, parents before children.
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }
}
