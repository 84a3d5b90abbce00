/*
 * Queries a card list by serializing a request to JSON, sending it, parsing the reply and
 * returning a CommonResult. queryCards blocks the calling thread; asynchronous use goes through
 * GetCardsHelperTask, which calls it on another thread and posts the result with
 * GetCardsHelperResultPost to a CardListCompleteListener.
 */
package com.brivitra.lowvaltranlibrary;

import android.content.Context;

import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResponse;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.comm.CommonRequestClass;
import com.brivitra.lowvaltranlibrary.comm.RequestMessages;
import com.brivitra.lowvaltranlibrary.comm.ResponseMessages;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class GetCardsHelper {

    public Context mContext;
    public String mSignatureBase64;

    public GetCardsHelper(String signatureInBase64, Context context) {
        this.mSignatureBase64 = signatureInBase64;
        this.mContext = context;
    }

    /**
     * Implemented by callers and called from GetCardsHelperResultPost on the handler's thread.
     */
    public interface CardListCompleteListener {
        void onCardListComplete(CommonResult result);
    }

    /**
     * Blocking; do not call it on a thread that must stay responsive.
     */
    public CommonResult queryCards(CommonRequest requestPacket) {

        String responseMessage;
        try {
            String requestMessage = RequestMessages.getInstance().toJson(requestPacket);

            responseMessage = CommonRequestClass.getInstance(mContext)
                    .sendSecureRequest(requestMessage);
        } catch (NoRouteToHostException e) {
            // NoRouteToHostException is caught before SocketException, its superclass, so the
            // catch stays reachable.
            return new CommonResult("Error", "No route to host. Please try again later.");
        } catch (SocketException e) {
            return new CommonResult("Error", "Network connection error. Please try again.");
        } catch (SocketTimeoutException e) {
            return new CommonResult("Error", "Network connection timeout. Please try again.");
        } catch (Exception e) {
            return new CommonResult("Error", "An error occurred. Please try again.");
        }

        CommonResponse serviceResponse = ResponseMessages.getInstance()
                .parseResponse(responseMessage);

        // On "E000" the data goes in the first slot and "Success" in the second; other codes
        // return the code and the server message.
        if (serviceResponse.getCode().equals("E000")) {
            return new CommonResult(serviceResponse.getData(), "Success");
        }
        return new CommonResult(serviceResponse.getCode(), serviceResponse.getMessage());
    }
}
