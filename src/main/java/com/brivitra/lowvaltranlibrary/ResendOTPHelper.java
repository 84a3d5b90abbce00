/*
 * Sends an OTP resend request as JSON over the shared secure request channel and turns the parsed
 * reply, or a network failure, into a CommonResult. resendOTP is the blocking call and returns
 * network errors as results. resendOTPAsync runs resendOTP on a fresh thread and posts the outcome
 * to a Handler bound to the caller's thread, where the listener runs. E000 is the success code.
 */
package com.brivitra.lowvaltranlibrary;

import android.content.Context;
import android.os.Handler;

import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResponse;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.comm.CommonRequestClass;
import com.brivitra.lowvaltranlibrary.comm.RequestMessages;
import com.brivitra.lowvaltranlibrary.comm.ResponseMessages;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Helper class for OTP resend operations.
 * Handles communication with the server.
 */
public class ResendOTPHelper {

    public Context mContext;
    public String mSignatureBase64 = null;

    /**
     * OTP resend completion listener interface.
     */
    public interface QueryOTPResendListener {
        void onOTPResendComplete(CommonResult result);
    }

    /**
     * Constructor for ResendOTPHelper.
     *
     * @param context         The Android context.
     * @param signatureBase64 The Base64-encoded signature.
     */
    public ResendOTPHelper(Context context, String signatureBase64) {
        // Stores the application context derived from the argument rather than the argument
        // itself. A null context throws.
        mContext = context.getApplicationContext();
        this.mSignatureBase64 = signatureBase64;
    }

    /**
     * Resends OTP asynchronously.
     *
     * @param requestPacket The request to send.
     * @param listener      The listener to receive the result.
     */
    public void resendOTPAsync(final CommonRequest requestPacket,
                               final QueryOTPResendListener listener) {

        // Binding happens here on the caller's thread. Calling resendOTPAsync from a thread with
        // no Looper makes this throw.
        final Handler handler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result is still null if resendOTP throws, for example while parsing. The
                // listener is then called with null.
                CommonResult result = null;

                try {
                    result = resendOTP(requestPacket);
                } catch(Exception ex) {
                    ex.printStackTrace();
                }

                // A null listener is allowed. The request goes out and the result is dropped.
                if (listener != null) {
                    final CommonResult finalResult = result;
                    // The callback is posted so that it runs on the Handler's thread and not on
                    // the worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onOTPResendComplete(finalResult);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Resends OTP synchronously.
     *
     * @param requestPacket The request to send.
     * @return CommonResult containing the operation result.
     */
    public CommonResult resendOTP(CommonRequest requestPacket) {
        // strException becomes the result code and strATPException its message when any catch
        // below sets isException.
        String strException = "";
        String strATPException = "An error occurred. Please try again.";
        String result = "";
        boolean isException = false;

        try {
            String requestMsg = RequestMessages.getInstance()
                    .toJson(requestPacket);

            result = CommonRequestClass.getInstance(mContext)
                    .sendSecureRequest(requestMsg);
        }
        catch (NoRouteToHostException ex) {
            strException = "Error";
            strATPException = "No route to host. Please try again later.";
            isException = true;
        }
        catch (SocketException ex) {
            strException = "Error";
            strATPException = "Network connection error. Please try again.";
            isException = true;
        }
        catch (SocketTimeoutException ex) {
            strException = "Error";
            strATPException = "Network connection timeout. Please try again.";
            isException = true;
        }
        catch (Exception ex) {
            strException = "Error";
            isException = true;
        }

        if (isException) {
            return new CommonResult(strException, strATPException);
        }
        else {
            // Not guarded by the try, so a failure while parsing propagates out of resendOTP.
            CommonResponse resPacket = ResponseMessages.getInstance()
                    .parseResponse(result);

            // On E000 the response data is passed first with Success. Otherwise the code is passed
            // first with the server message.
            if (resPacket.getCode().equals("E000")) {
                return new CommonResult(resPacket.getData(), "Success");
            }
            else {
                return new CommonResult(resPacket.getCode(), resPacket.getMessage());
            }
        }
    }
}
