/*
 * Performs one merchant payment call synchronously and either returns a success
 * MerchantPaymentResult or throws a MerchantPaymentException. The request text comes from
 * RequestMessages and is sent through the shared CommonRequestClass. The reply is treated as
 * '^'-separated fields, where field 1 is the status code and field 2 an optional message. There is
 * no constructor, so mContext must be assigned before use.
 */
package com.brivitra.lowvaltranlibrary;

import android.content.Context;

import com.brivitra.lowvaltranlibrary.beans.MerchantPaymentResult;
import com.brivitra.lowvaltranlibrary.comm.CommonRequestClass;
import com.brivitra.lowvaltranlibrary.comm.RequestMessages;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.brivitra.lowvaltranlibrary.exception.MerchantPaymentException;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class MerchantPaymentHelper {
    public String mSignatureBase64;
    public Context mContext;

    public interface QueryMerchantPaymentCompleteListener{

        void onMerchantPaymentComplete(MerchantPaymentResult result);
    }

    /**
     * Blocks on network I/O, so it runs off the main thread, as in MerchantPaymentTask. Example: a
     * reply "H^00^x" that is longer than the header size succeeds; "H^05^Declined" throws with
     * code "05" and message "Declined"; "H^05" throws with "05" and the default error text.
     */
    public MerchantPaymentResult makeMerchantPayment(String ticketNumber, String merchantId, String deviceId,
                                                     String token, String amount, String bankCode) throws MerchantPaymentException {


        String response = "";
        String[] ISOMessage;

        // The catches below only record the failure; the exception is thrown after the try, so
        // every transport error leaves as a single MerchantPaymentException.
        boolean errorFlag = false;
        String errorTitle = "";
        String errorMessage = "An error occurred. Please try again.";


        try {
            String requestMessage = RequestMessages.getInstance().buildReversalMessage(mContext, ticketNumber, merchantId, deviceId,
                    token, amount, bankCode);

            CommonRequestClass commonRequest = CommonRequestClass.getInstance(mContext);
            response = commonRequest.sendSecureRequest(requestMessage);

        } catch (NoRouteToHostException e) {
            errorFlag = true;
            errorTitle = "Error";
            errorMessage = "No route to host. Please try again later.";
        } catch (SocketException e) {
            errorFlag = true;
            errorTitle = "Error";
            errorMessage = "Network connection error. Please try again.";
        } catch (SocketTimeoutException e) {
            errorFlag = true;
            errorTitle = "Error";
            errorMessage = "Network connection timeout. Please try again.";
        }catch (Exception e) {
            errorFlag = true;
            errorTitle = "Error";
        }

        if(errorFlag)
        {
            throw new MerchantPaymentException(errorTitle, errorMessage);
        } else {

            // An empty or whitespace-only reply is reported separately from a reply too short to
            // hold the packet header.
            if (response.toString().trim().length() > 0) {
                if(response.trim().length() > ConstantList.PACKET_HEADER_SIZE) {
                    ISOMessage = response.trim().split("\\^");
                    // At least a code field is needed; the message field is optional.
                    if (ISOMessage.length < 2) {
                        throw new MerchantPaymentException("Error", "Invalid response."); //Invalid Response
                    }
                    if (ISOMessage[1].toString().trim().equals("00")) {
                        return new MerchantPaymentResult("Success", "Merchant Payment",
                                "Transaction successfully completed");
                    } else {
                        throw new MerchantPaymentException(ISOMessage[1].toString().trim(),
                                ISOMessage.length > 2 ? ISOMessage[2].toString().trim() : errorMessage);
                    }
                } else {
                    throw new MerchantPaymentException("Error", "Invalid response."); //Invalid Response
                }
            } else {
                throw new MerchantPaymentException("Error", "Error in response.");//Error in response
            }

        }
    }

}
