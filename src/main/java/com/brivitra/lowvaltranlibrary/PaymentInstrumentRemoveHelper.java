/*
 * Sends a CommonRequest and returns a CommonResult, either directly through sendRequest or through
 * removeInstrumentAsync, which runs sendRequest on a new thread and posts the result to the
 * listener via a Handler bound to the calling thread. sendRequest serializes the request to JSON,
 * sends it through the shared CommonRequestClass, and maps network failures and non-E000 codes to
 * CommonResult values instead of throwing.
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

public class PaymentInstrumentRemoveHelper {
    public Context mContext;
    public String mSignatureBase64;

    public PaymentInstrumentRemoveHelper(String signatureBase64, Context context) {
        mSignatureBase64 = signatureBase64;
        // The context is kept as given and later passed to CommonRequestClass.getInstance for
        // every request.
        mContext = context;
    }

    public interface InstrumentRemoveComplete {
        void onRemoveComplete(CommonResult result);
    }

    public void removeInstrumentAsync(CommonRequest requestPacket, InstrumentRemoveComplete listener) {

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, and the listener runs on it.
        final Handler handler = new Handler();
        final CommonRequest request = requestPacket;

        Runnable caller = new Runnable() {

            public void run() {
                CommonResult result;
                try {
                    result = sendRequest(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }

                if (listener != null) {
                    final CommonResult finalResult = result;
                    handler.post(new Runnable() {
                        public void run() {
                            listener.onRemoveComplete(finalResult);
                        }
                    });
                }
            }
        };

        new Thread(caller).start();

    }

    public CommonResult sendRequest(CommonRequest request) {
        String response;
        CommonResponse commonResponse;

        try {
            String requestMessage = RequestMessages.getInstance()
                    .toJson(request);

            CommonRequestClass commonRequest = CommonRequestClass.getInstance(mContext);
            response = commonRequest.sendSecureRequest(requestMessage);

        } catch (NoRouteToHostException e) {
            return new CommonResult("Error",
                    "No route to host. Please try again later.");
        } catch (SocketException e) {
            return new CommonResult("Error",
                    "Network connection error. Please try again.");
        } catch (SocketTimeoutException e) {
            return new CommonResult("Error",
                    "Network connection timeout. Please try again.");
        } catch (Exception e) {
            return new CommonResult("Error",
                    "An error occurred. Please try again.");
        }

        commonResponse = ResponseMessages.getInstance().parseResponse(response);

        // On E000 the payload is the first value and "Success" the second; any other code returns
        // the code with the server message.
        if (commonResponse.getCode().equals("E000")) {

            return new CommonResult(commonResponse.getData(), "Success");
        } else {

            return new CommonResult(commonResponse.getCode(),
                    commonResponse.getMessage());
        }
    }
}
