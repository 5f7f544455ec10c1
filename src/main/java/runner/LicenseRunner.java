package runner;

import android.app.Activity;
import android.os.AsyncTask;

import licensing.LicenseTask;

/**
 * Runs a LicenseTask in the background and tells its listeners on the main thread, unless the
 * activity is finishing by then.
 */
public class LicenseRunner extends AsyncTask<Object, Void, String> {
    private final LicenseTask task;
    private final Activity activity;

    public LicenseRunner(LicenseTask task, Activity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        task.start();
    }

    @Override
    protected String doInBackground(Object... params) {
        return task.run();
    }

    @Override
    protected void onPostExecute(String result) {
        if (activity == null || !activity.isFinishing()) {
            task.finish(result);
        }
    }
}
