/*
 * Reads the device's memory figures from ActivityManager and converts them to gigabytes.
 */
package app.tools;

import android.app.ActivityManager;
import android.content.Context;

public final class StorageInfo {

    private StorageInfo() {
    }

    /**
     * The free and the total RAM, in GB.
     */
    public static Double[] read(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        double gb = 1024d * 1024d * 1024d;
        // Index 0 is available memory and index 1 is total memory. For example, 2147483648 bytes
        // becomes 2.0.
        return new Double[]{info.availMem / gb, info.totalMem / gb};
    }
}
