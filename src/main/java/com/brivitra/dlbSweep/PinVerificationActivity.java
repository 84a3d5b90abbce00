package com.brivitra.dlbSweep;

import android.content.Intent;

/**
 * Confirms a payment or withdrawal with the PIN. Started for a result (TopupWithdrawActivity), it
 * hands the PIN back in "pword_raw" for the request that carries it; started plainly
 * (BuyLotteriesActivity on an ended session), it logs in again as PinActivity does.
 */
public class PinVerificationActivity extends PinActivity {

    @Override
    public void login(String pin) {
        if (getCallingActivity() == null) {
            super.login(pin);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("pword_raw", pin));
        finish();
    }
}
