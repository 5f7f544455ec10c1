/*
 * Static helpers that open the display screen, the settings screen and a fixed web page, each
 * through an explicit or view Intent started from the given context.
 */
package app.kds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dormevo.kds.KDSActivity;
import com.dormevo.kds.SettingActivity;

import common.BaseLauncher;

public class ActivityLauncher extends BaseLauncher {

    /**
     * start kds activity
     */
    public static void launchKdsActivity(Activity activity) {
        Intent intent = new Intent(activity, KDSActivity.class);
        // NEW_TASK with CLEAR_TASK finishes the activities already in the target task, so the
        // display screen becomes its root and Back does not return to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                .FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * start setting activity
     *
     * @param activity context
     */
    public static void launchSettingActivity(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        // setFlags replaces any earlier flags; CLEAR_TOP reuses a settings screen already in the
        // task and finishes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * open KDS product page
     *
     * @param context action context
     */
    public static void openProductPage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://vendor.example/android-pos-kitchen-display-system.html"));
        // Throws ActivityNotFoundException if no installed app can view the link.
        context.startActivity(intent);
    }
}
