package com.brivitra.dlbSweep.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.brivitra.dlbSweep.service.listener.OTPListener;

public class OTPReceiver extends BroadcastReceiver {

    public String otp;
    public Boolean fromDlbSender;

    /**
     * Static, so one listener serves every receiver instance; setting null stops delivery.
     */
    private static OTPListener mListener;

    public OTPReceiver() {
    }

    /**
     * @param listener a {@link com.brivitra.dlbSweep.service.listener.OTPListener} object.
     */
    public static void setListener(OTPListener listener) {
        mListener = listener;
    }

    /** {@inheritDoc} */
    @Override
    public void onReceive(Context context, Intent intent) {
       Bundle data  = intent.getExtras();

        // Throws if the intent has no extras or no pdus entry.
        Object[] pdus = (Object[]) data.get("pdus");

        for (Object pdu : pdus) {
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);

            String sender1 = smsMessage.getDisplayOriginatingAddress();
            fromDlbSender = sender1.endsWith("DLBLottery");
            String message = smsMessage.getMessageBody();

            if (message.isEmpty()) {
                continue;
            }

            if (!(message.contains("Approval Code ") || message.contains("new Approval Code") || message.contains("Token-"))) {
                // Returns rather than continues, so one non-matching part drops any later parts of
                // the broadcast.
                return;
            }
            // Keeps every digit in the body; "Approval Code 1234 ref 56" gives "123456".
            otp = message.trim().replaceAll("[^0-9]+", "");
            // otp is stored for any sender, but only senders ending in DLBLottery reach the
            // listener.
            if (fromDlbSender) {
                if (mListener != null) {
                    mListener.onOtpReceived(otp);
                }
            }
        }
    }
}
