/*
 * Sends a CommonRequest to the server on a background thread and hands a CommonResult back to a
 * listener on the thread that started the call. submitRequest captures a Handler for the calling
 * thread and starts a worker thread that runs executeAndDeliver, which calls sendRequest and then
 * posts the result through that Handler. sendRequest serializes the request to JSON, sends it
 * through the shared CommonRequestClass instance, and turns network failures or server error codes
 * into a CommonResult instead of throwing.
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

public class LotteryClaimHelper {
    public Context mContext;
    public String mSignatureBase64;

    public LotteryClaimHelper(String signatureBase64, Context context) {
        mSignatureBase64 = signatureBase64;
        mContext = context;
    }


    public interface ServiceCompleteListener {
        void onComplete(CommonResult result);
    }

    /**
     * Static, so the posted lambda only needs the listener and the result. The listener must be
     * non-null, which executeAndDeliver checks before posting.
     */
    public static void deliverResult(final ServiceCompleteListener listener,
                                      CommonResult result) {
        listener.onComplete(result);
    }

    private void executeAndDeliver(CommonRequest requestPacket,
                                   final ServiceCompleteListener listener,
                                   Handler handler) {
        CommonResult result;
        try {
            result = sendRequest(requestPacket);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        if (listener != null) {
            // result is reassigned in the catch, so it is not effectively final; this copy is what
            // lets the lambda capture it.
            final CommonResult finalResult = result;
            handler.post(() -> deliverResult(listener, finalResult));
        }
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

        // E000 marks success: the payload goes in the first slot and "Success" in the second. Any
        // other code yields the code and the server message, so the two outcomes are told apart by
        // the second value.
        if (commonResponse.getCode().equals("E000")) {

            return new CommonResult(commonResponse.getData(), "Success");
        } else {

            return new CommonResult(commonResponse.getCode(),
                    commonResponse.getMessage());
        }
    }

    public void submitRequest(final CommonRequest requestPacket,
                                       final ServiceCompleteListener listener) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, typically the main thread, and the listener runs there.
        final Handler handler = new Handler();
        new Thread(
                () -> executeAndDeliver(requestPacket,
                        listener, handler)).start();
    }

}
