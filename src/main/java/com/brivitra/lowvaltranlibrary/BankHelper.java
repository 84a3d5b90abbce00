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

public class BankHelper {
    public String mSignatureBase64;
    /** Application context. */
    public Context mContext;

    public BankHelper(String signatureBase64, Context context) {
        mSignatureBase64 = signatureBase64;
        mContext = context;
    }

    /**
     * @param requestPacket a {@link com.brivitra.lowvaltranlibrary.beans.CommonRequest} object.
     * @param listener a {@link com.brivitra.lowvaltranlibrary.BankHelper.GetBankListCompleteListener} object.
     */
    public void getBankListAsync(final CommonRequest requestPacket,
                                 final GetBankListCompleteListener listener) {
        // The Handler binds to the calling thread's Looper, so call this from a thread that has
        // one; the listener runs on that thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            public void run() {
                // Stays null if sendRequest throws, for example while parsing the response, and
                // the listener then gets null.
                CommonResult result = null;
                try {
                    result = sendRequest(requestPacket);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    // Copied into a final local because the inner Runnable can capture only
                    // effectively final variables.
                    final CommonResult com_f = result;

                    handler.post(new Runnable() {
                        public void run() {
                            listener.onBankListComplete(com_f);
                        }
                    });
                }

            }
        }).start();

    }

    /**
     * Network failures become an "Error" result with a user message. A failure while parsing or
     * reading the response code is not caught here and propagates.
     */
    public CommonResult sendRequest(CommonRequest requestPacket) {

        String responseMessage;
        try {
            final String postMessage = RequestMessages.getInstance().toJson(requestPacket);

            //common request class
            CommonRequestClass requestClass = CommonRequestClass.getInstance(mContext);
            //process request
            responseMessage = requestClass.sendSecureRequest(postMessage);
        } catch (NoRouteToHostException nrhe) {
            // NoRouteToHostException is a SocketException, so its catch must come before the
            // SocketException catch or the code will not compile.
            return new CommonResult("Error", "No route to host. Please try again later.");
        } catch (SocketException se) {
            return new CommonResult("Error", "Network connection error. Please try again.");
        } catch (SocketTimeoutException ste) {
            // SocketTimeoutException is not a SocketException, so this message is reachable.
            return new CommonResult("Error", "Network connection timeout. Please try again.");
        } catch (Exception e) {
            // Any other failure during building or sending maps to a generic message.
            return new CommonResult("Error", "An error occurred. Please try again.");
        }

        //parsing response message
        CommonResponse responseObject = ResponseMessages.getInstance().parseResponse(responseMessage);

        //check status
        if (responseObject.getCode().equals("E000")) {
            //success
            return new CommonResult(responseObject.getData(), "Success");
        } else {
            //error
            return new CommonResult(responseObject.getCode(), responseObject.getMessage());
        }
    }

    public interface GetBankListCompleteListener {
        /**
         * @param result a {@link com.brivitra.lowvaltranlibrary.beans.CommonResult} object.
         */
        void onBankListComplete(CommonResult result);
    }
}
