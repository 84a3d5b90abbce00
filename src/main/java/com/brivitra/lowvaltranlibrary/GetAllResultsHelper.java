/*
 * Downloads a full result set and returns it as a GetAllResults holding a status, a message and a
 * JsonArray. queryAllResults blocks: it serializes the request, sends it, parses the reply and
 * converts the data on success. queryAllResultsAsync runs it through runQuery on a new thread, and
 * runQuery posts the outcome back through a Handler bound to the calling thread.
 */
package com.brivitra.lowvaltranlibrary;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonArray;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResponse;
import com.brivitra.lowvaltranlibrary.beans.GetAllResults;
import com.brivitra.lowvaltranlibrary.comm.CommonRequestClass;
import com.brivitra.lowvaltranlibrary.comm.RequestMessages;
import com.brivitra.lowvaltranlibrary.comm.ResponseMessages;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class GetAllResultsHelper {

    /**
     * Receives exactly one result per async query, on the handler's thread; it may be null if
     * queryAllResults threw.
     */
    public interface QueryGetAllResultsCompleteListener {
        void onResult(GetAllResults results);
    }

    public Context mContext;
    public String mSignatureBase64;
    /**
     * Has no null check of its own; runQuery posts it only when the listener is non-null.
     */
    public static void notifyListener(QueryGetAllResultsCompleteListener listener,GetAllResults results)
    {
        listener.onResult(results);
    }
    /**
     * Runs on the worker thread; any exception from queryAllResults is printed and a null result
     * is delivered instead.
     */
    private void runQuery(CommonRequest requestPacket, QueryGetAllResultsCompleteListener listener, Handler handler)
    {
        GetAllResults serviceResult = null;
        try {
            serviceResult = queryAllResults(requestPacket);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            final GetAllResults finalServiceResult = serviceResult;
            // The lambda can capture listener because the parameter is never reassigned;
            // serviceResult is reassigned, hence the final copy.
            handler.post(() -> GetAllResultsHelper.notifyListener(listener, finalServiceResult));
        }
    }
    /**
     * Takes the context first, unlike the other helpers, and keeps the application context rather
     * than the one passed in; a null context throws here.
     */
    public GetAllResultsHelper(Context context,String signatureInBase64) {
        mContext = context.getApplicationContext();
        mSignatureBase64 = signatureInBase64;
    }

    public void queryAllResultsAsync(final CommonRequest requestPacket, final QueryGetAllResultsCompleteListener listener) {
        // Created on the calling thread, which must have a Looper; results are delivered on that
        // thread.
        final Handler handler = new Handler();
        new Thread(() -> {
            runQuery(requestPacket,listener,handler);
        }).start();
    }

    public GetAllResults queryAllResults(CommonRequest requestPacket) {

        String responseMessage;
        try {
            // Only serialization and sending are guarded; parsing errors propagate to the caller.
            String requestMessage = RequestMessages.getInstance().toJson(requestPacket);


            responseMessage = CommonRequestClass.getInstance(mContext)
                    .sendSecureRequest(requestMessage);
        } catch (NoRouteToHostException e) {
            // Every transport failure yields status "Error", a message and a null array;
            // NoRouteToHostException precedes its superclass SocketException.
            return new GetAllResults("Error", "No route to host. Please try again later.",null);
        } catch (SocketException e) {
            return new GetAllResults("Error", "Network connection error. Please try again.",null);
        } catch (SocketTimeoutException e) {
            return new GetAllResults("Error", "Network connection timeout. Please try again.",null);
        } catch (Exception e) {
            return new GetAllResults("Error", "An error occurred. Please try again.",null);
        }

        CommonResponse serviceResponse = ResponseMessages.getInstance()
                .parseResponse(responseMessage);

        // On "E000" the response data is turned into a JsonArray. Any other code returns that
        // code, the server message and a null list.
        if (serviceResponse.getCode().equals("E000")) {
            JsonArray allCats = CommonUtils.getInstance().buildRequest(serviceResponse.getData());

            return new GetAllResults("Success", "All results downloaded",allCats);
        }
        return new GetAllResults(serviceResponse.getCode(), serviceResponse.getMessage(),null);
    }
}
