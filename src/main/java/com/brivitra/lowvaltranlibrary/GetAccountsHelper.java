/*
 * Fetches an account list by sending a request object to the server and turning the reply into a
 * CommonResult. executeRequest does the blocking work: JSON serialization, sending, parsing, and
 * mapping network failures to "Error" results. sendRequestAsync runs it on a new thread and
 * delivers the result to an AccountListCompleteListener on the thread that started the call.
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

public class GetAccountsHelper {

    public Context mContext;
    public String mSignatureBase64;

    public GetAccountsHelper(String signatureInBase64, Context context) {
        this.mSignatureBase64 = signatureInBase64;
        this.mContext = context;
    }

    /**
     * Invoked once per sendRequestAsync call on the handler's thread; receives null if
     * executeRequest threw.
     */
    public interface AccountListCompleteListener {
        void onAccountListComplete(CommonResult result);
    }

    public void sendRequestAsync(final CommonRequest requestPacket, final AccountListCompleteListener listener) {
        // Binds to the calling thread's Looper, so the caller needs one, such as the main thread,
        // and the listener runs on that thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Left null when executeRequest throws, for example during parsing.
                CommonResult serviceResult = null;
                try {
                    serviceResult = executeRequest(requestPacket);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    // A final copy is needed because serviceResult is reassigned and so cannot be
                    // captured directly.
                    final CommonResult finalServiceResult = serviceResult;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAccountListComplete(finalServiceResult);
                        }
                    });
                }
            }
        }).start();
    }

    public CommonResult executeRequest(CommonRequest requestPacket) {

        String responseMessage;
        // Parsing sits outside this try, so its exceptions propagate rather than becoming an
        // "Error" result.
        try {
            String requestMessage = RequestMessages.getInstance().toJson(requestPacket);

            responseMessage = CommonRequestClass.getInstance(mContext)
                    .sendSecureRequest(requestMessage);
        } catch (NoRouteToHostException e) {
            // The subclass NoRouteToHostException must be caught before SocketException, or this
            // catch would be unreachable.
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

        // "E000" puts the response data in the first slot and "Success" in the second; otherwise
        // the server's code and message fill them.
        if (serviceResponse.getCode().equals("E000")) {
            return new CommonResult(serviceResponse.getData(), "Success");
        }
        return new CommonResult(serviceResponse.getCode(), serviceResponse.getMessage());
    }
}
