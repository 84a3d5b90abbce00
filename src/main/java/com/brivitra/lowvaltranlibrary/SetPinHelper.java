/*
 * Sends a set-PIN request as JSON over the shared secure request channel and maps the parsed
 * reply, or a network failure, to a SetPinResult. setPin blocks and returns network errors as
 * results. setPinAsync runs setPin on a new thread and posts the result to a Handler created on
 * the caller's thread, so the listener runs there. E000 is the success code.
 */
package com.brivitra.lowvaltranlibrary;

import android.content.Context;
import android.os.Handler;

import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResponse;
import com.brivitra.lowvaltranlibrary.beans.SetPinResult;
import com.brivitra.lowvaltranlibrary.comm.CommonRequestClass;
import com.brivitra.lowvaltranlibrary.comm.RequestMessages;
import com.brivitra.lowvaltranlibrary.comm.ResponseMessages;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Helper class for PIN set operations.
 * Handles communication with the server.
 */
public class SetPinHelper {

    public Context mContext;
    public String mSignatureBase64 = null;

    /**
     * PIN set completion listener interface.
     */
    public interface QuerySetPinCompleteListener {
        void onSetPinComplete(SetPinResult result);
    }

    /**
     * Constructor for SetPinHelper.
     *
     * @param context         The Android context.
     * @param signatureBase64 The Base64-encoded signature.
     */
    public SetPinHelper(Context context, String signatureBase64) {
        // Keeps the application context obtained from the argument. A null context throws here.
        mContext = context.getApplicationContext();
        this.mSignatureBase64 = signatureBase64;
    }

    /**
     * Sets PIN asynchronously.
     *
     * @param requestPacket The request to send.
     * @param listener      The listener to receive the result.
     */
    public void setPinAsync(final CommonRequest requestPacket,
                            final QuerySetPinCompleteListener listener) {

        // Created on the caller's thread so that callbacks return there. Calling from a thread
        // without a Looper makes this throw.
        final Handler handler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // If setPin throws, for example while parsing, the result is left null and passed
                // to the listener as null.
                SetPinResult result = null;

                try {
                    result = setPin(requestPacket);
                } catch(Exception ex) {
                    ex.printStackTrace();
                }

                // A null listener lets the request run with its result discarded.
                if (listener != null) {
                    final SetPinResult finalResult = result;
                    // The posted Runnable calls onSetPinComplete on the Handler's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSetPinComplete(finalResult);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Sets PIN synchronously.
     *
     * @param requestPacket The request to send.
     * @return SetPinResult containing the operation result.
     */
    public SetPinResult setPin(CommonRequest requestPacket) {
        // The catches fill in these locals, and one branch after the try builds the result. The
        // generic message applies only to the catch-all.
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
            return new SetPinResult(strException, strATPException);
        }
        else {
            // Parsing is not covered by the try, so its exceptions leave setPin.
            CommonResponse resPacket = ResponseMessages.getInstance().parseResponse(result);

            if (resPacket.getCode().equals("E000")) {
                // Unlike the other helpers, success passes the response code rather than the data,
                // so the caller gets E000 and Success. Failures pass the code and the server
                // message.
                return new SetPinResult(resPacket.getCode(), "Success");
            } else {
                return new SetPinResult(resPacket.getCode(), resPacket.getMessage());
            }
        }
    }
}
