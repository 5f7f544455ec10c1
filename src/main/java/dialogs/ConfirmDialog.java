package dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dormevo.kds.srv.R;

import ui.BaseDialog;

/**
 * 确认对话框
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    private final Button confirmButton;
    private final Button cancelButton;

    private OnConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.layout.dialog_confirm);

        confirmButton = findViewById(R.id.btnConfirm);
        cancelButton = findViewById(R.id.btnCancel);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Confirm runs the listener before closing.
        if (v == confirmButton) {
            // With no listener set, confirm does nothing and the dialog stays open; only cancel
            // closes it then.
            if (listener != null) {
                listener.onConfirm();
                dismiss();
            }
        } else if (v == cancelButton) {
            dismiss();
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
