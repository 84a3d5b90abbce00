package com.brivitra.dlbSweep;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The new PIN after the reset OTP (ResetOTPSubmitActivity): set as a first PIN is (04), then
 * asked for to log in.
 */
public class ResetNewPINActivity extends PinConfirmActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.activity_reset_pin);
    }
}
