/*
 * Sends a request for one specific item and returns a GetSpecificResult. querySpecific blocks;
 * asynchronous use goes through GetSpecificHelperTask and GetSpecificHelperResultPost. Transport
 * failures come back as "Error" results, but a reply with an unexpected code throws
 * GetSpecificException.
 */
package com.brivitra.lowvaltranlibrary;

import android.content.Context;

import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResponse;
import com.brivitra.lowvaltranlibrary.beans.GetSpecificResult;
import com.brivitra.lowvaltranlibrary.comm.CommonRequestClass;
import com.brivitra.lowvaltranlibrary.comm.RequestMessages;
import com.brivitra.lowvaltranlibrary.comm.ResponseMessages;
import com.brivitra.lowvaltranlibrary.exception.GetSpecificException;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class GetSpecificHelper {
    public interface QueryGetSpecificCompleteListener {
        void onSpecificResult(GetSpecificResult results);
    }

    /**
     * Nothing in this class sets these fields, so callers assign mContext before querying.
     */
    public Context mContext;
    public String mSignatureBase64;


    /**
     * Network and serialization failures return a result, while a non-"00" reply throws; parsing
     * errors also propagate.
     */
    public GetSpecificResult querySpecific(CommonRequest requestPacket) throws GetSpecificException {

        String responseMessage;
        try {
            String requestMessage = RequestMessages.getInstance().toJson(requestPacket);

            responseMessage = CommonRequestClass.getInstance(mContext)
                    .sendSecureRequest(requestMessage);
        } catch (NoRouteToHostException e) {
            // NoRouteToHostException comes before SocketException, its superclass, so the catch
            // stays reachable.
            return new GetSpecificResult("Error", "No route to host. Please try again later.");
        } catch (SocketException e) {
            return new GetSpecificResult("Error", "Network connection error. Please try again.");
        } catch (SocketTimeoutException e) {
            return new GetSpecificResult("Error", "Network connection timeout. Please try again.");
        } catch (Exception e) {
            return new GetSpecificResult("Error", "An error occurred. Please try again.");
        }

        CommonResponse serviceResponse = ResponseMessages.getInstance()
                .parseResponse(responseMessage);

        // The success code here is "00", not the "E000" the other helpers check; on success the
        // data goes in the first slot.
        if (serviceResponse.getCode().equals("00")) {
            return new GetSpecificResult(serviceResponse.getData(), "Success");
        }
        throw new GetSpecificException("Error", "Error in response.");
    }

}
