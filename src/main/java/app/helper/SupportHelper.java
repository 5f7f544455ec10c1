/*
 * Opens the support screen on top of the given activity.
 */
package app.helper;

import android.app.Activity;
import android.content.Intent;

import com.dormevo.kds.SupportActivity;

public final class SupportHelper {

    private SupportHelper() {
    }

    public static void openSupport(Activity activity) {
        activity.startActivity(new Intent(activity, SupportActivity.class));
    }
}
