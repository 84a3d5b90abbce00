/*
 * Sends a PIN change request as JSON over the shared secure request channel and maps the parsed
 * reply, or any network failure, to a ChangePinResult. changePin does the blocking work and
 * reports transport failures as a result rather than throwing. changePinAsync runs changePin on a
 * new thread and posts the outcome to a Handler made on the caller's thread, so the listener runs
 * on that thread. Success here is code 00, while the other CommonRequest helpers check for E000.
 */
package com.brivitra.lowvaltranlibrary;

import android.content.Context;
import android.os.Handler;

import com.brivitra.lowvaltranlibrary.beans.ChangePinResult;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResponse;
import com.brivitra.lowvaltranlibrary.comm.CommonRequestClass;
import com.brivitra.lowvaltranlibrary.comm.RequestMessages;
import com.brivitra.lowvaltranlibrary.comm.ResponseMessages;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Helper class for PIN change operations.
 * Handles communication with the server.
 */
public class PinChangeHelper {

    public Context mContext;
    public String mSignatureBase64 = null;

    /**
     * PIN change completion listener interface.
     */
    public interface QueryPinChangeCompleteListener {
        void onPinChangeComplete(ChangePinResult result);
    }

    /**
     * Constructor for PinChangeHelper.
     *
     * @param context         The Android context.
     * @param signatureBase64 The Base64-encoded signature.
     */
    public PinChangeHelper(Context context, String signatureBase64) {
        // Only the application context is kept, so passing an Activity does not tie the helper to
        // it. A null context throws here.
        mContext = context.getApplicationContext();
        this.mSignatureBase64 = signatureBase64;
    }

    /**
     * Changes the PIN asynchronously.
     *
     * @param requestPacket The request to send.
     * @param listener      The listener to receive the result.
     */
    public void changePinAsync(final CommonRequest requestPacket,
                               final QueryPinChangeCompleteListener listener) {

        // new Handler() binds to the calling thread's Looper. changePinAsync must therefore be
        // called from a thread that has one, such as the main thread, or this line throws.
        final Handler handler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result stays null if changePin throws, for example while parsing the reply.
                // The listener is still called, but with null.
                ChangePinResult result = null;

                try {
                    result = changePin(requestPacket);
                } catch(Exception ex) {
                    ex.printStackTrace();
                }

                // With a null listener the request is still sent, but its outcome is dropped.
                if (listener != null) {
                    final ChangePinResult finalResult = result;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPinChangeComplete(finalResult);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Changes the PIN synchronously.
     *
     * @param requestPacket The request to send.
     * @return ChangePinResult containing the operation result.
     */
    public ChangePinResult changePin(CommonRequest requestPacket) {
        // These locals carry the failure out of the catches. strATPException keeps its generic
        // text unless a network-specific catch replaces it.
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
            return new ChangePinResult(strException, strATPException);
        }
        else {
            // Parsing sits outside the try, so an exception here escapes changePin.
            CommonResponse resPacket = ResponseMessages.getInstance()
                    .parseResponse(result);

            // The meaning of the first argument depends on the outcome. On 00 it is the response
            // data, paired with Success. Otherwise it is the code, paired with the server message.
            if (resPacket.getCode().equals("00")) {
                return new ChangePinResult(
                        resPacket.getData(), "Success"
                );
            }
            else {
                return new ChangePinResult(
                        resPacket.getCode(), resPacket.getMessage()
                );
            }
        }
    }
}
