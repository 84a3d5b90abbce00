/*
 * Sends a CommonRequest and reports a VerificationResult, either synchronously through sendRequest
 * or asynchronously through requestOtpAsync. The async path captures a Handler for the calling
 * thread, runs sendRequest on a new thread, and posts the result back, so the listener runs on the
 * caller's thread. sendRequest serializes the request to JSON, sends it through the shared
 * CommonRequestClass, and maps network failures and non-E000 codes to VerificationResult values
 * rather than exceptions.
 */
package com.brivitra.lowvaltranlibrary;

import android.content.Context;
import android.os.Handler;

import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResponse;
import com.brivitra.lowvaltranlibrary.beans.VerificationResult;
import com.brivitra.lowvaltranlibrary.comm.CommonRequestClass;
import com.brivitra.lowvaltranlibrary.comm.RequestMessages;
import com.brivitra.lowvaltranlibrary.comm.ResponseMessages;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class OTPHelper {

    public Context mContext;
    public String mSignatureBase64 = null;

    public OTPHelper(Context context, String signatureBase64) {
        // Keeping the application context rather than the one passed in means the helper does not
        // hold an Activity alive.
        mContext = context.getApplicationContext();
        mSignatureBase64 = signatureBase64;
    }

    public interface QueryOTPCompleteListener{

        void onVerificationComplete(VerificationResult result);
    }

    public void requestOtpAsync(CommonRequest requestPacket, QueryOTPCompleteListener listener) {

        // new Handler() binds to this thread's Looper, so the call must come from a thread that
        // has one, and the listener is invoked on that thread.
        final Handler handler = new Handler();
        final CommonRequest request = requestPacket;

        Runnable caller = new Runnable() {

            public void run() {
                VerificationResult result;
                try {
                    result = sendRequest(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }

                if (listener != null) {
                    final VerificationResult finalResult = result;
                    handler.post(new Runnable() {
                        public void run() {
                            listener.onVerificationComplete(finalResult);
                        }
                    });
                }
            }
        };

        new Thread(caller).start();

    }

    public VerificationResult sendRequest(CommonRequest request) {
        String response;
        CommonResponse commonResponse;

        try {
            String requestMessage = RequestMessages.getInstance()
                    .toJson(request);

            CommonRequestClass commonRequest = CommonRequestClass.getInstance(mContext);
            response = commonRequest.sendSecureRequest(requestMessage);

        } catch (NoRouteToHostException e) {
            return new VerificationResult("Error",
                    "No route to host. Please try again later.");
        } catch (SocketException e) {
            return new VerificationResult("Error",
                    "Network connection error. Please try again.");
        } catch (SocketTimeoutException e) {
            return new VerificationResult("Error",
                    "Network connection timeout. Please try again.");
        } catch (Exception e) {
            return new VerificationResult("Error",
                    "An error occurred. Please try again.");
        }

        commonResponse = ResponseMessages.getInstance().parseResponse(response);

        // On E000 the payload is the first value and "Success" the second; otherwise the code and
        // the server message are returned.
        if (commonResponse.getCode().equals("E000")) {

            return new VerificationResult(commonResponse.getData(), "Success");
        } else {

            return new VerificationResult(commonResponse.getCode(),
                    commonResponse.getMessage());
        }
    }
}
