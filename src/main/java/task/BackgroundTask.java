/*
 * Runs a TaskCallback's work on an AsyncTask background thread and its completion on the main
 * thread. When showProgress is set, a MessageDialog with the checking message is shown in
 * onPreExecute and dismissed in onPostExecute before onComplete runs.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;

import com.dormevo.kds.srv.R;

import callback.TaskCallback;
import notice.MessageDialog;

/**
 * Runs a TaskCallback, showing the checking message meanwhile when asked to.
 */
public class BackgroundTask extends AsyncTask<Object, Void, Void> {
    private final TaskCallback callback;
    private final MessageDialog progressDialog;

    public BackgroundTask(TaskCallback callback, Context context, boolean showProgress) {
        this.callback = callback;
        // With showProgress false the dialog stays null, and every later step skips it.
        progressDialog = showProgress ? new MessageDialog(context) : null;
        if (progressDialog != null) {
            progressDialog.setMessage(R.string.networkMsgChecking);
        }
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    protected Void doInBackground(Object... params) {
        callback.runInBackground();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        callback.onComplete();
    }
}
