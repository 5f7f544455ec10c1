package licensing;

import android.content.Context;

/**
 * Starts the trial: the first start records the install date it counts from.
 */
public class TrialActivationTask extends LicenseTask {

    public TrialActivationTask(Context context) {
        super(context);
    }

    @Override
    public String run() {
        store.getInstallDate();
        return ACCEPTED;
    }
}
