/*
 * Builds a dialog that lists the errors ErrorReporter has gathered, one after another with a blank
 * line between them, and has a close button.
 */
package app.kds;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.dormevo.kds.srv.R;

import java.util.List;

import report.ErrorReporter;

/**
 * Shows the errors logged since the app started.
 */
public class LogViewer {
    private final Activity activity;

    public LogViewer(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog createDialog() {
        // An empty list shows "-" so the message is never blank. The dialog is created but not
        // shown, so the caller must call show().
        List<String> errors = ErrorReporter.getErrors();
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.prefLogTitle)
                .setMessage(errors.isEmpty() ? "-" : TextUtils.join("\n\n", errors))
                .setPositiveButton(R.string.close, null)
                .create();
    }
}
