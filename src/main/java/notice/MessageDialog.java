/*
 * A one-button message dialog on the confirm layout: the constructor relabels the confirm button
 * as close and hides the cancel button, and setMessage sets the text by resource id. A click
 * dismisses the dialog and then calls the close listener when one is set.
 */
package notice;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevo.kds.srv.R;

import app.widget.BaseDialog;

/**
 * Shows a message with a close button; closing tells the close listener.
 */
public class MessageDialog extends BaseDialog implements View.OnClickListener {
    private final TextView messageText;
    private OnCloseListener closeListener;

    public MessageDialog(Context context) {
        super(context, R.layout.dialog_confirm);
        messageText = findViewById(R.id.tvMessage);
        Button closeButton = findViewById(R.id.btnConfirm);
        closeButton.setText(R.string.close);
        closeButton.setOnClickListener(this);
        findViewById(R.id.btnCancel).setVisibility(View.GONE);
    }

    public void setMessage(int messageId) {
        messageText.setText(messageId);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first, so the listener runs with this dialog already closed.
        dismiss();
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public interface OnCloseListener {
        void onClose();
    }
}
