/*
 * Collects activation key and contact details for a License, prefilled from that license. If the
 * license already has an activation key, the fields are locked and the register and buy buttons
 * are hidden. Register validates the form, writes the values into the same License object and
 * passes it to the register listener. Buy opens the product page. The dialog is not cancelable,
 * but a back press still dismisses it and notifies the cancel listener.
 */
package dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevo.kds.srv.R;
import com.dormevo.pos.product.bean.License;

import app.kds.ActivityLauncher;

import app.widget.BaseDialog;
import util.PatternUtil;

/**
 * For user to input activation key.
 */
public class ProductRegistrationDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Shared with the caller: validateAndSave writes the entered values straight into this object.
     */
    private final License license;
    private EditText activationKeyInput;
    private EditText userNameInput;
    private EditText phoneInput;
    private EditText emailInput;
    private EditText websiteInput;
    private Button registerButton;
    private Button buyButton;
    private TextView deviceIdText;
    private TextView licenseMessageText;
    private OnRegisterListener registerListener;
    private OnCancelListener cancelListener;

    public ProductRegistrationDialog(Context context, License license) {
        super(context, R.layout.dialog_product_registration);
        setTitle(R.string.dlgTitleRegistration);
        // The onBackPressed override below still dismisses the dialog and reports a cancel.
        setCancelable(false);
        this.license = license;
        initViews();
    }

    private void submit() {
        // Validation and saving run before the listener check, so a valid form updates the license
        // even when no listener is set.
        if (validateAndSave() && registerListener != null) {
            registerListener.onRegister(license);
        }
    }

    private void initViews() {
        registerButton = findViewById(R.id.btnRegister);
        registerButton.setOnClickListener(this);
        buyButton = findViewById(R.id.btnBuy);
        buyButton.setOnClickListener(this);

        deviceIdText = findViewById(R.id.tvDeviceId);
        licenseMessageText = findViewById(R.id.tvLicenseMsg);

        activationKeyInput = findViewById(R.id.etKey);
        userNameInput = findViewById(R.id.etUserName);
        emailInput = findViewById(R.id.etEmail);
        phoneInput = findViewById(R.id.etPhone);
        websiteInput = findViewById(R.id.etWebsite);

        activationKeyInput.setText(license.getActivationKey());
        userNameInput.setText(license.getUserName());
        phoneInput.setText(license.getPhone());
        emailInput.setText(license.getEmail());
        websiteInput.setText(license.getWebsite());
        // The serial number is shown after its localized label, separated by a single space.
        deviceIdText.setText(resources.getString(R.string.serialNumber) + " " + license.getSerialNumber());

        // disable if already registered
        if (!TextUtils.isEmpty(license.getActivationKey())) {

            registerButton.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);

            activationKeyInput.setEnabled(false);
            userNameInput.setEnabled(false);
            phoneInput.setEnabled(false);
            emailInput.setEnabled(false);
            websiteInput.setEnabled(false);

            setTitle(R.string.dlgTitleRegistration);
            licenseMessageText.setText(R.string.licenseRegisteredMsg);

        }
    }

    /**
     * Checks the key, the user name and the email in that order and stops at the first failure,
     * setting its error and focus. Phone and website are optional. A field that passes has its
     * error cleared. Returns true only after all five values have been copied into the license.
     */
    private boolean validateAndSave() {
        String serialNumber = activationKeyInput.getText().toString();
        String userName = userNameInput.getText().toString();
        String email = emailInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String website = websiteInput.getText().toString();

        if (TextUtils.isEmpty(serialNumber)) {
            activationKeyInput.setError(resources.getString(R.string.errorEmpty));
            activationKeyInput.requestFocus();
            return false;
        } else {
            activationKeyInput.setError(null);
        }
        if (TextUtils.isEmpty(userName)) {
            userNameInput.setError(resources.getString(R.string.errorEmpty));
            userNameInput.requestFocus();
            return false;
        } else {
            userNameInput.setError(null);
        }
        if (TextUtils.isEmpty(email)) {
            emailInput.setError(resources.getString(R.string.errorEmpty));
            emailInput.requestFocus();
            return false;
        } else {
            emailInput.setError(null);
        }

        // A non-empty address must also match PatternUtil.EMAIL.
        if (!email.equals("") && !PatternUtil.EMAIL.matcher(email).matches()) {
            emailInput.setError(resources.getString(R.string.errorEmailFormat));
            emailInput.requestFocus();
            return false;
        } else {
            emailInput.setError(null);
        }

        license.setActivationKey(serialNumber);
        license.setUserName(userName);
        license.setEmail(email);
        license.setPhone(phone);
        license.setWebsite(website);
        return true;
    }

    /**
     * Dismisses first and then notifies the cancel listener, if one is set.
     */
    @Override
    public void onBackPressed() {
        dismiss();
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == registerButton) {
            submit();
        } else if (v == buyButton) {
            // dialogContext is the context held by BaseDialog.
            ActivityLauncher.openProductPage(dialogContext);
        }
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setRegisterListener(OnRegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    public interface OnRegisterListener {
        void onRegister(License license);
    }

    public interface OnCancelListener {
        public void onCancel();
    }
}
