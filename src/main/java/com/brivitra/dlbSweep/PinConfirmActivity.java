package com.brivitra.dlbSweep;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.lannofen.ApiClient;
import com.lannofen.DialogUtils;
import com.brivitra.lowvaltranlibrary.SetPinHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.SetPinResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

/**
 * Sets the PIN once the mobile number is verified by OTP (04 through SetPinHelper), then asks for
 * it to log in (PinActivity).
 */
public class PinConfirmActivity extends SecureActivity implements SetPinHelper.QuerySetPinCompleteListener {

    public EditText pinInput, confirmInput;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_confirm);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Set PIN");

        pinInput = findViewById(R.id.et_pin);
        confirmInput = findViewById(R.id.et_pin_confirm);
        progressDialog = ApiClient.getInstance().createProgressDialog(this, "", "Please wait...");
        findViewById(R.id.btn_submit).setOnClickListener(v -> submitPin());
    }

    public final void submitPin() {
        String pin = pinInput.getText().toString();
        if (pin.length() != 4) {
            DialogUtils.showOkDialog(this, "Please enter a 4-digit number as the PIN.", d -> pinInput.requestFocus());
        } else if (!pin.equals(confirmInput.getText().toString())) {
            DialogUtils.showOkDialog(this, "The PINs do not match.", d -> confirmInput.requestFocus());
        } else {
            CommonRequest request = ApiClient.getInstance().buildRequest(this, ConstantList.MPIN_CREATE_TRAN);
            request.setPinNumber(pin);
            progressDialog.show();
            new SetPinHelper(this, "").setPinAsync(request, this);
        }
    }

    @Override
    public void onSetPinComplete(SetPinResult result) {
        progressDialog.dismiss();
        if (!result.getStatus().equals("Success")) {
            DialogUtils.showOkDialog(this, result.getStatus(), d -> { });
            return;
        }
        CommonUtils.getInstance().setStringPreference(this, ConstantList.IS_PIN_SET, "1");
        Intent intent = new Intent(this, PinActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
