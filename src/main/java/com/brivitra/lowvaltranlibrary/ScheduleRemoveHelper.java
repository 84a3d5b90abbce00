/*
 * Sends a schedule removal request as JSON over the shared secure request channel and returns a
 * CommonResult from the parsed reply or from a network failure. removeSchedule blocks and turns
 * transport errors into results with code Error. removeScheduleAsync runs it on a new thread and
 * posts the outcome to a Handler bound to the caller's thread for the listener. E000 means
 * success. Unlike the other helpers, the constructor takes the signature first and keeps the
 * context exactly as passed.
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
 * Helper class for schedule removal operations.
 * Handles communication with the server.
 */
public class ScheduleRemoveHelper {

    public String mSignatureBase64;
    public Context mContext;

    /**
     * Schedule removal completion listener interface.
     */
    public interface RemovedColmpleteListener {
        void onRemoveComplete(CommonResult result);
    }

    /**
     * Constructor for ScheduleRemoveHelper.
     *
     * @param signatureBase64 The Base64-encoded signature.
     * @param context         The Android context.
     */
    public ScheduleRemoveHelper(String signatureBase64, Context context) {
        // Both values are stored as given. The context is not converted to the application
        // context, so an Activity passed here stays referenced for as long as the helper lives.
        this.mSignatureBase64 = signatureBase64;
        this.mContext = context;
    }

    /**
     * Removes scheduling asynchronously.
     *
     * @param requestPacket The request to send.
     * @param listener      The listener to receive the result.
     */
    public void removeScheduleAsync(final CommonRequest requestPacket,
                                    final RemovedColmpleteListener listener) {

        // The Handler binds to the caller's Looper, so removeScheduleAsync must run on a thread
        // that has one, or this throws.
        final Handler handler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result remains null if removeSchedule throws, for example in parsing. A
                // present listener then receives null.
                CommonResult result = null;

                try {
                    result = removeSchedule(requestPacket);
                } catch(Exception ex) {
                    ex.printStackTrace();
                }

                // Skipping the callback when the listener is null still sends the request.
                if (listener != null) {
                    final CommonResult finalResult = result;
                    // Posting returns control to the Handler's thread before onRemoveComplete
                    // runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRemoveComplete(finalResult);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Removes scheduling synchronously.
     *
     * @param requestPacket The request to send.
     * @return CommonResult containing the operation result.
     */
    public CommonResult removeSchedule(CommonRequest requestPacket) {
        // These locals record which failure occurred. strATPException keeps the generic text
        // unless a network-specific catch overrides it.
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
            // Parsing is outside the try, so its exceptions reach the caller unconverted.
            CommonResponse resPacket = ResponseMessages.getInstance()
                    .parseResponse(result);

            // Success yields the response data and Success. Any other code yields the code and the
            // server message.
            if (resPacket.getCode().equals("E000")) {
                return new CommonResult(resPacket.getData(), "Success");
            }
            else {
                return new CommonResult(resPacket.getCode(), resPacket.getMessage());
            }
        }
    }
}
