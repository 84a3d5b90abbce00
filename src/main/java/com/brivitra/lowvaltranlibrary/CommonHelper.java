/*
 * Sends a request object to the server and turns the reply into a CommonResult. executeRequest
 * blocks on the caller's thread: it serializes the request to JSON, sends it, parses the reply and
 * maps each failure to an "Error" result. sendRequestAsync runs that same method on a new thread
 * and hands the result back on the thread that called it, so both paths give the same results.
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

public class CommonHelper {

    public Context mContext;
    public String mSignatureBase64;

    public CommonHelper(String signatureInBase64, Context context) {
        this.mSignatureBase64 = signatureInBase64;
        this.mContext = context;
    }

    /**
     * Called once for each sendRequestAsync call, on the handler's thread; the result is null if
     * executeRequest threw.
     */
    public interface ServiceCompleteListener {
        void onServiceComplete(CommonResult result);
    }

    public void sendRequestAsync(final CommonRequest requestPacket, final ServiceCompleteListener listener) {
        // A no-argument Handler binds to the calling thread's Looper, so sendRequestAsync must be
        // called from a thread that has one, such as the main thread, and the callback runs there.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null if executeRequest throws, for example while parsing the reply, and
                // the listener then receives null.
                CommonResult serviceResult = null;
                try {
                    serviceResult = executeRequest(requestPacket);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    // serviceResult is reassigned, so it is not effectively final; this final copy
                    // lets the posted Runnable capture it.
                    final CommonResult finalServiceResult = serviceResult;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onServiceComplete(finalServiceResult);
                        }
                    });
                }
            }
        }).start();
    }

    public CommonResult executeRequest(CommonRequest requestPacket) {

        String responseMessage;
        // Only serialization and sending are inside this try; an exception from parsing below
        // reaches the caller.
        try {
            String requestMessage = RequestMessages.getInstance().toJson(requestPacket);

            responseMessage = CommonRequestClass.getInstance(mContext)
                    .sendSecureRequest(requestMessage);
        } catch (NoRouteToHostException e) {
            // NoRouteToHostException is a subclass of SocketException, so this catch must come
            // first or it would be unreachable and fail to compile.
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

        // On "E000" the first slot holds the response data and the second "Success"; any other
        // code, say "E054" with message m, gives CommonResult("E054", m).
        if (serviceResponse.getCode().equals("E000")) {
            return new CommonResult(serviceResponse.getData(), "Success");
        }
        return new CommonResult(serviceResponse.getCode(), serviceResponse.getMessage());
    }
}
