/*
 * Sends a ticket purchase request and maps the server reply to a CommonResult, either blocking
 * through purchase or on a background thread through purchaseAsync. purchase converts the request
 * with RequestMessages, sends it through CommonRequestClass and parses the reply with
 * ResponseMessages. Network failures become fixed error messages, and the server code E000 marks
 * success. purchaseAsync runs purchase on a new thread and posts the result to the calling thread
 * through a Handler.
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

public class TicketPurchaseHelper {
    public Context mContext;
    public String mSignatureBase64;

    public TicketPurchaseHelper(String signatureBase64, Context context) {
        this.mSignatureBase64 = signatureBase64;
        this.mContext = context;
    }

    public void purchaseAsync(final CommonRequest requestPacket,final TicketPurchaseCompleteListener listener){

        // Created on the calling thread, so that thread needs a Looper, and the listener callback
        // runs there too.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonResult result;
                try {
                    result = purchase(requestPacket);
                    }catch (Exception e){
                        e.printStackTrace();
                        // The listener receives null when purchase throws, which can happen if the
                        // reply cannot be parsed.
                        result = null;
                }

                // Without a listener the purchase is still sent; only the notification is skipped.
                if(listener!=null) {
                    final CommonResult finalResult = result;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPurchaseComplete(finalResult);
                        }
                    });
                 }
            }
        }).start();
    }

    public CommonResult purchase(final CommonRequest requestPacket) {
        String response;
        try {
            String packet = RequestMessages.getInstance().toJson(requestPacket);
            response = CommonRequestClass.getInstance(mContext).sendSecureRequest(packet);
        }catch (NoRouteToHostException e){
            return new CommonResult("Error", "No route to host. Please try again later.");
        }catch (SocketException e) {
            return new CommonResult("Error", "Network connection error. Please try again.");
        }catch (SocketTimeoutException e) {
            return new CommonResult("Error", "Network connection timeout. Please try again.");
        }catch (Exception e){
            return new CommonResult("Error", "An error occurred. Please try again.");
        }
        // This call is outside the try, so its exceptions propagate to the caller.
        CommonResponse resultResponse = ResponseMessages.getInstance().parseResponse(response);

        // For code E000 the data becomes the result together with Success; for any other code the
        // code and message are passed on.
        if (resultResponse.getCode().equals("E000")) {
            return new CommonResult(resultResponse.getData(),"Success");
        } else {
            return new CommonResult(resultResponse.getCode(), resultResponse.getMessage());
        }
    }

    public static interface TicketPurchaseCompleteListener {
        public void onPurchaseComplete(CommonResult result);
    }
}
