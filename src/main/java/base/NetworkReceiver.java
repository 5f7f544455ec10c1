package base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dormevo.kds.KDSActivity;

/**
 * Tells the kitchen screen about every connectivity or Wi-Fi change.
 */
public class NetworkReceiver extends BroadcastReceiver {
    private final KDSActivity activity;

    public NetworkReceiver(KDSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onNetworkChanged();
    }
}
