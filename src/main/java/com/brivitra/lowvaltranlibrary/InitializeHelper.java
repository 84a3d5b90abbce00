/*
 * Runs the initialization exchange. It builds a login message from the ticket, device and merchant
 * details, sends it with sendSecureRequest, and turns a "00" reply into an InitializationResult
 * that holds the reply's third '^'-separated field. Every failure, whether from the network or the
 * server, is thrown as InitializationException. No constructor sets mContext, so it must be
 * assigned before initialize; InitializeRunnable calls initialize on a background thread.
 */
package com.brivitra.lowvaltranlibrary;

import android.content.Context;

import com.brivitra.lowvaltranlibrary.beans.InitializationResult;
import com.brivitra.lowvaltranlibrary.comm.CommonRequestClass;
import com.brivitra.lowvaltranlibrary.comm.RequestMessages;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.brivitra.lowvaltranlibrary.exception.InitializationException;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.regex.Pattern;

public class InitializeHelper {

    /**
     * Must be set by the caller before initialize, since both the message builder and
     * CommonRequestClass.getInstance receive it.
     */
    public Context mContext;
    public String mSignatureBase64;

    public interface QueryInitializationCompleteListener {
        void onInitializationComplete(InitializationResult result);
    }

    public InitializationResult initialize(String ticketNumber, String uuid, String model, String brand, String os, String merchantID) throws InitializationException {
        InitializationResult result = null;

        String response = "";
        boolean isError = false;
        String errorTitle = "";
        String errorMessage = "";

        try {
            String requestMessage = RequestMessages.getInstance().buildLoginMessage(mContext, ticketNumber, uuid, model, brand, os, merchantID);

            response = CommonRequestClass.getInstance(mContext).sendSecureRequest(requestMessage);

        } catch (NoRouteToHostException e) {
            errorTitle = "Error";
            errorMessage = "No route to host. Please try again later.";
            isError = true;
        } catch (SocketException e) {
            errorTitle = "Error";
            errorMessage = "Network connection error. Please try again.";
            isError = true;
        } catch (SocketTimeoutException e) {
            errorTitle = "Error";
            errorMessage = "Network connection timeout. Please try again.";
            isError = true;
        } catch (Exception e) {
            errorTitle = "Error";
            errorMessage = "An error occurred. Please try again.";
            isError = true;
        }

        // Network errors only become the exception after the try block, using the title and
        // message chosen by the matching catch.
        if (isError){
             throw new InitializationException(errorTitle,errorMessage);
        }

        if (response.toString().trim().length() > 0) {

            if (response.trim().length() > ConstantList.PACKET_HEADER_SIZE) {

                String[] responseArr = response.trim().split(Pattern.quote("^"));
                // The reply needs at least three fields. For example, "H^00^token" gives a Success
                // result carrying "token", while "H^05^Denied" throws with title "05" and message
                // "Denied".
                if (responseArr[1].toString().trim().equals("00")) {
                    result = new InitializationResult("Success", "Initialization",responseArr[2].toString().trim());

                } else {

                    throw new InitializationException(responseArr[1].toString().trim(),responseArr[2].toString().trim());

                }

            } else {
                throw new InitializationException("Error","Invalid response.");

            }

        } else {

            throw new InitializationException("Error","Error in response.");
        }

        return result;

    }

}
