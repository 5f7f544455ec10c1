/*
 * Shows a message with confirm and cancel buttons and reports the user's choice through listeners.
 * The dialog handles both button clicks itself: confirm runs the confirm listener, and cancel
 * closes the dialog and then runs the negative listener. Positive and confirm listeners share one
 * field, so whichever setter is called last wins.
 */
package dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevo.kds.srv.R;

import app.widget.BaseDialog;

/**
 * 确认对话框
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    private final Button confirmButton;
    private final Button cancelButton;

    private OnConfirmListener listener;
    private OnNegativeListener negativeListener;

    public ConfirmDialog(Context context) {
        super(context, R.layout.dialog_confirm);

        confirmButton = findViewById(R.id.btnConfirm);
        cancelButton = findViewById(R.id.btnCancel);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * A dialog showing only the buttons asked for: confirm is the positive answer, cancel the
     * negative one.
     */
    public ConfirmDialog(Context context, boolean showConfirm, boolean showCancel) {
        this(context);
        confirmButton.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.tvMessage)).setText(message);
    }

    /**
     * Adapts the positive listener into the confirm field, replacing any listener set through
     * setListener.
     */
    public void setOnPositiveListener(final OnPositiveListener positiveListener) {
        setListener(positiveListener::onPositive);
    }

    public void setOnNegativeListener(OnNegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no confirm listener set, tapping confirm does nothing and the dialog stays open.
        if (v == confirmButton) {
            if (listener != null) {
                listener.onConfirm();
                dismiss();
            }
        } else if (v == cancelButton) {
            // The dialog is dismissed before the negative listener runs.
            dismiss();
            if (negativeListener != null) {
                negativeListener.onNegative();
            }
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnPositiveListener {
        void onPositive();
    }

    public interface OnNegativeListener {
        void onNegative();
    }
}
