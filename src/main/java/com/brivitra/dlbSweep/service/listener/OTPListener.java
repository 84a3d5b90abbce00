package com.brivitra.dlbSweep.service.listener;

public interface OTPListener {
    /**
     * Receives only the digit string taken from the message.
     */
    void onOtpReceived(String otp);
}
