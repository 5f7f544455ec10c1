package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;

/**
 * A dialog with its layout set, that hands its result to one confirm listener.
 */
public class BaseDialog extends Dialog {
    protected final Context dialogContext;
    protected final Resources resources;
    protected OnConfirmListener resultListener;

    public BaseDialog(Context context, int layoutId) {
        super(context);
        dialogContext = context;
        resources = context.getResources();
        setContentView(layoutId);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        resultListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(Object result);
    }
}
