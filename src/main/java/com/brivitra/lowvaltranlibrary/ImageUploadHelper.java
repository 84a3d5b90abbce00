/*
 * Sends a CommonRequest to the server as JSON and reports the outcome as a CommonResult.
 * uploadImage serializes the request with RequestMessages.toJson and sends it with
 * CommonRequestClass.sendRequest. It then parses the reply with ResponseMessages into a
 * CommonResponse, whose code decides success. uploadImageAsync makes the same call on a new thread
 * and delivers the result through a Handler on the caller's thread.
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

public class ImageUploadHelper {

    public String mSignatureBase64;
    public Context mContext;

    public ImageUploadHelper(Context context,String signatureBase64){
        mSignatureBase64 = null;
        mContext = context.getApplicationContext();
        mSignatureBase64 = signatureBase64;
    }

    public interface QueryImageUploadCompleteListener {
        void onImageUploadComplete(CommonResult result);
    }

    public CommonResult uploadImage(CommonRequest requestPacket) {
        CommonResult result = null;

        String errorTitle = "";
        String errorMessage = "";

        String strMessage = "";
        String strResponse = "";

        try {

            strMessage = RequestMessages.getInstance().toJson(requestPacket);

            strResponse = CommonRequestClass.getInstance(mContext).sendRequest(strMessage);

        } catch(NoRouteToHostException e) {
            errorTitle="Error";
            errorMessage="No route to host. Please try again later.";
            // Each network failure returns an error CommonResult at once, so parsing only runs
            // once a reply has arrived. NoRouteToHostException is caught before its superclass
            // SocketException.
            return new CommonResult(errorTitle,errorMessage);
        } catch (SocketException e) {
            errorTitle="Error";
            errorMessage="Network connection error. Please try again.";
            return new CommonResult(errorTitle,errorMessage);
        } catch(SocketTimeoutException e) {
            errorTitle="Error";
            errorMessage="Network connection timeout. Please try again.";
            return new CommonResult(errorTitle,errorMessage);
        } catch (Exception e) {
            errorTitle="Error";
            errorMessage="An error occurred. Please try again.";
            return new CommonResult(errorTitle,errorMessage);
        }

        CommonResponse responsePacket = ResponseMessages.getInstance().parseResponse(strResponse);

        // Code "E000" means success: the CommonResult gets the response data as its first argument
        // and "Success" as its second. Any other code passes the server's code and message through
        // unchanged.
        if(responsePacket.getCode().equals("E000")){
            result = new CommonResult(responsePacket.getData(), "Success");
        }else{
            result = new CommonResult(responsePacket.getCode(), responsePacket.getMessage());
        }

        return result;
    }

    public void uploadImageAsync(CommonRequest requestPacket, QueryImageUploadCompleteListener listener) {

        final CommonRequest requestPacket_f = requestPacket;
        final QueryImageUploadCompleteListener mlistener = listener;
        // Created on the calling thread, which therefore needs a Looper; the callback runs on that
        // thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {

            @Override
            public void run() {
                CommonResult result = null;
                try {
                    result = uploadImage(requestPacket_f);
                } catch (Exception e) {
                    // If uploadImage throws here, for example while parsing the reply, result
                    // stays null and the listener is called with null.
                    e.printStackTrace();
                }

                if (mlistener != null) {
                    final CommonResult com_f = result;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mlistener.onImageUploadComplete(com_f);
                        }
                    });
                }

            }
        }).start();
    }
}
