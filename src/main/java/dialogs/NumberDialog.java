/*
 * Edits one integer held between a minimum and a maximum, both included. The add and subtract
 * buttons step by one but refuse to leave the range, showing the limit message instead. Confirm
 * checks the range again and passes the field's text to resultListener, then closes the dialog.
 */
package dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dormevo.kds.srv.R;

import app.widget.BaseDialog;
import util.NumberUtil;

public class NumberDialog extends BaseDialog implements View.OnClickListener {
    private final EditText valueInput;
    private final ImageButton addButton;
    private final ImageButton subtractButton;
    private final Button confirmButton;
    private final Button cancelButton;

    private final int minValue;
    private final int maxValue;

    /**
     * Arguments come in max, min order. initValue is shown as given, even outside the range, and
     * is only caught when the user confirms.
     */
    public NumberDialog(Context context, int max, int min, int initValue) {
        super(context, R.layout.dialog_number);
        maxValue = max;
        minValue = min;
        valueInput = findViewById(R.id.etValue);
        addButton = findViewById(R.id.addNumber);
        subtractButton = findViewById(R.id.subtractNumber);
        confirmButton = findViewById(R.id.btnConfirm);
        cancelButton = findViewById(R.id.btnCancel);

        addButton.setOnClickListener(this);
        subtractButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        valueInput.setText("" + initValue);
    }

    /**
     * Parses the text with NumberUtil.toInt and accepts it only if min <= value <= max. Otherwise
     * it focuses the field and shows the limit message, with min and then max filled in.
     */
    private boolean validateValue() {
        String value = valueInput.getText().toString();
        int valueInt = NumberUtil.toInt(value);
        if (valueInt > maxValue || valueInt < minValue) {
            valueInput.requestFocus();
            String message = String.format(
                    resources.getString(R.string.numberLimit),
                    minValue,
                    maxValue
            );
            valueInput.setError(message);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            if (resultListener != null) {
                if (validateValue()) {
                    // The text rather than the parsed number is passed on, so the listener
                    // receives it exactly as typed.
                    String value = valueInput.getText().toString();
                    resultListener.onConfirm(value);
                    dismiss();
                }
            }
        } else if (v == cancelButton) {
            dismiss();
        } else if (v == addButton) {
            String value = valueInput.getText().toString();
            int intValue = NumberUtil.toInt(value);
            // Example with max 10: a value of 10 would become 11, so the error shows and the text
            // stays 10, while a value of 9 becomes 10.
            intValue++;
            if (intValue > maxValue) {
                valueInput.requestFocus();
                String message = String.format(
                        resources.getString(R.string.numberLimit),
                        minValue,
                        maxValue
                );
                valueInput.setError(message);
            } else {
                valueInput.setText("" + intValue);
            }
        } else if (v == subtractButton) {
            String value = valueInput.getText().toString();
            int intValue = NumberUtil.toInt(value);
            // Mirrors add at the lower bound: with min 0, a value of 0 shows the error and stays
            // 0.
            intValue--;
            if (intValue < minValue) {
                valueInput.requestFocus();
                String message = String.format(
                        resources.getString(R.string.numberLimit),
                        minValue,
                        maxValue
                );
                valueInput.setError(message);
            } else {
                valueInput.setText("" + intValue);
            }
        }
    }
}
