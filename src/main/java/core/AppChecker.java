package core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Server mode: the POS server app runs on this same device, and the licence comes from it.
 * Version info: this app's own version name.
 */
public class AppChecker {
    static final String POS_PACKAGE = "com.dormevo.pos";

    private final Context context;
    private boolean serverMode;
    private String versionName;

    public AppChecker(Context context) {
        this.context = context;
        check();
    }

    public void check() {
        PackageManager manager = context.getPackageManager();
        try {
            manager.getPackageInfo(POS_PACKAGE, 0);
            serverMode = true;
        } catch (PackageManager.NameNotFoundException e) {
            serverMode = false;
        }
        try {
            versionName = manager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
    }

    public boolean isServerMode() {
        return serverMode;
    }

    public boolean hasVersionInfo() {
        return !TextUtils.isEmpty(versionName);
    }

    public String getVersionName() {
        return versionName;
    }
}
