/*
 * Lets the user edit three minute values, shown as 15, 10 and 5 minute thresholds, that are
 * prefilled from KdsPreferences. Each value has its own add and subtract buttons, and every click
 * goes through onClick. Confirm checks that no field is empty and then hands all three values to
 * resultListener as one comma-joined string. The dialog only reads the preferences and never saves
 * them, so storing the result is left to the listener.
 */
package dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dormevo.kds.srv.R;

import app.kds.KdsPreferences;
import app.widget.BaseDialog;
import util.NumberUtil;

/**
 * Minute setting dialog.
 */
public class MinuteSettingDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Read only in the constructor to prefill the inputs; nothing here writes back to it.
     */
    private final KdsPreferences settings;

    private final EditText after15minInput;
    private final EditText after10minInput;
    private final EditText after5minInput;

    private final ImageButton after15minAddButton;
    private final ImageButton after15minSubtractButton;
    private final ImageButton after10minAddButton;
    private final ImageButton after10minSubtractButton;
    private final ImageButton after5minAddButton;
    private final ImageButton after5minSubtractButton;

    private final Button confirmButton;
    private final Button cancelButton;

    /**
     * Loaded once in the constructor and reused for every empty-field error.
     */
    private final CharSequence emptyMessage;

    public MinuteSettingDialog(Context context) {
        super(context, R.layout.dialog_minute_setting);
        settings = new KdsPreferences(context);
        after15minInput = findViewById(R.id.etAfter15min);
        after10minInput = findViewById(R.id.etAfter10min);
        after5minInput = findViewById(R.id.etAfter5min);

        after15minAddButton = findViewById(R.id.after15minAddNumber);
        after15minSubtractButton = findViewById(R.id.after15minSubtractNumber);
        after10minAddButton = findViewById(R.id.after10minAddNumber);
        after10minSubtractButton = findViewById(R.id.after10minSubtractNumber);
        after5minAddButton = findViewById(R.id.after5minAddNumber);
        after5minSubtractButton = findViewById(R.id.after5minSubtractNumber);

        confirmButton = findViewById(R.id.btnConfirm);
        cancelButton = findViewById(R.id.btnCancel);

        after15minAddButton.setOnClickListener(this);
        after15minSubtractButton.setOnClickListener(this);
        after10minAddButton.setOnClickListener(this);
        after10minSubtractButton.setOnClickListener(this);
        after5minAddButton.setOnClickListener(this);
        after5minSubtractButton.setOnClickListener(this);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The stored numbers are turned into text by concatenation with an empty string.
        after15minInput.setText("" + settings.getFifteenMinutes());
        after10minInput.setText("" + settings.getTenMinutes());
        after5minInput.setText("" + settings.getFiveMinutes());

        emptyMessage = resources.getString(R.string.errorEmpty);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Without a result listener, confirm neither validates nor closes the dialog.
            if (resultListener != null) {
                String after15 = after15minInput.getText().toString();
                String after10 = after10minInput.getText().toString();
                String after5 = after5minInput.getText().toString();
                // Fields are checked in the order 15, 10, 5. Only the first empty one gets the
                // error, and the others are not looked at until the next tap.
                if (TextUtils.isEmpty(after15)) {
                    after15minInput.setError(emptyMessage);
                    return;
                }
                if (TextUtils.isEmpty(after10)) {
                    after10minInput.setError(emptyMessage);
                    return;
                }
                if (TextUtils.isEmpty(after5)) {
                    after5minInput.setError(emptyMessage);
                    return;
                }

                // Example: inputs 15, 10 and 5 give "15,10,5". Only emptiness is checked, so each
                // part is passed on exactly as typed.
                String value = after15 + "," + after10 + "," + after5;
                resultListener.onConfirm(value);
                dismiss();
            }
        } else if (v == cancelButton) {
            dismiss();
        } else if (v == after15minAddButton) {
            // Focus moves to the field being changed. Its text is parsed with NumberUtil.toInt and
            // written back one higher, with no upper limit.
            after15minInput.requestFocus();
            int number = NumberUtil.toInt(after15minInput.getText().toString());
            number = number + 1;
            after15minInput.setText("" + number);
        } else if (v == after15minSubtractButton) {
            after15minInput.requestFocus();
            int number = NumberUtil.toInt(after15minInput.getText().toString());
            // Subtract stops at zero: a value of 0 stays 0 and the text is left as it was.
            if (number > 0) {
                number = number - 1;
                after15minInput.setText("" + number);
            }
        } else if (v == after10minAddButton) {
            after10minInput.requestFocus();
            int number = NumberUtil.toInt(after10minInput.getText().toString());
            number = number + 1;
            after10minInput.setText("" + number);
        } else if (v == after10minSubtractButton) {
            after10minInput.requestFocus();
            int number = NumberUtil.toInt(after10minInput.getText().toString());
            if (number > 0) {
                number = number - 1;
                after10minInput.setText("" + number);
            }
        } else if (v == after5minAddButton) {
            after5minInput.requestFocus();
            int number = NumberUtil.toInt(after5minInput.getText().toString());
            number = number + 1;
            after5minInput.setText("" + number);

        } else if (v == after5minSubtractButton) {
            after5minInput.requestFocus();
            int number = NumberUtil.toInt(after5minInput.getText().toString());
            if (number > 0) {
                number = number - 1;
                after5minInput.setText("" + number);
            }
        }
    }
}
