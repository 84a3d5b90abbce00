/*
 * Provides two synchronous calls, addAccount and addCard. Each builds a request with
 * RequestMessages, sends it through the shared CommonRequestClass, and turns the '^'-separated
 * reply into a PaymentInstrumentResult or a PaymentInstrumentException. Transport failures are
 * recorded in local flags and rethrown as one exception type. The reply is then checked for
 * emptiness, minimum length and field count, after which field 1 is read as the status code and
 * field 2 as the message. PaymentInstrumentAccountTask and PaymentInstrumentCardTask run these
 * methods on a worker thread and post to the listener interfaces declared here. mContext must be
 * assigned before either call.
 */
package com.brivitra.lowvaltranlibrary;

import android.content.Context;

import com.brivitra.lowvaltranlibrary.beans.PaymentInstrumentResult;
import com.brivitra.lowvaltranlibrary.comm.CommonRequestClass;
import com.brivitra.lowvaltranlibrary.comm.RequestMessages;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.brivitra.lowvaltranlibrary.exception.PaymentInstrumentException;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class PaymentInstrumentHelper {

    public String mSignatureBase64;
    public Context mContext;



    /**
     * Receives the addAccount result, or the result carried by its exception, on the Handler's
     * thread.
     */
    public interface QueryPaymentInstrumentAccountCompleteListener{
        void onAccountComplete(PaymentInstrumentResult result);
    }

    public interface QueryPaymentInstrumentCardCompleteListener{
        void onCardComplete(PaymentInstrumentResult result);
    }


    /**
     * Blocks on network I/O. Example: a reply "H^00^ref" longer than the header size returns
     * Success with "ref" as the third value; "H^12^Rejected" throws with code "12" and message
     * "Rejected"; "H^00" throws Invalid response because three fields are required.
     */
    public PaymentInstrumentResult addAccount(String ticketNumber, String merchantId, String deviceId,
                                           String bankCode, String accountNo, String cusBankCode) throws PaymentInstrumentException {


        String response = "";
        String[] ISOMessage;

        boolean errorFlag = false;
        String errorTitle = "";
        String errorMessage = "An error occurred. Please try again.";


        try {
            // The account fields are passed unchanged to the message builder; no format checks are
            // done here.
            String requestMessage = RequestMessages.getInstance().buildRefundMessage(mContext, ticketNumber, merchantId, deviceId,
                    bankCode, accountNo, cusBankCode);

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
        } catch (Exception e) {
            errorFlag = true;
            errorTitle = "Error";
        }

        if(errorFlag)
        {
            throw new PaymentInstrumentException(errorTitle, errorMessage);
        } else {

            // Here the length checks and the split use the untrimmed response, so surrounding
            // whitespace counts toward the header-size check and stays in the edge fields until
            // the per-field trim below.
            if (response.length() > 0) {
                if(response.length() > ConstantList.PACKET_HEADER_SIZE) {
                    ISOMessage = response.split("\\^");
                    // Field 2 is read on both success and failure, so three fields are required,
                    // unlike the merchant payment reply, where the message is optional.
                    if (ISOMessage.length < 3) {
                        throw new PaymentInstrumentException("Error", "Invalid response."); //Invalid Response
                    }
                    if (ISOMessage[1].toString().trim().equals("00")) {
                        return new PaymentInstrumentResult("Success", "Payment Instrument Account added successfully",
                                ISOMessage[2].toString().trim());
                    } else {
                        throw new PaymentInstrumentException(ISOMessage[1].toString().trim(), ISOMessage[2].toString().trim());
                    }
                } else {
                    throw new PaymentInstrumentException("Error", "Invalid response."); //Invalid Response
                }
            } else {
                throw new PaymentInstrumentException("Error", "Error in response.");//Error in response
            }

        }
    }


    /**
     * Same flow as addAccount, except the reply is trimmed before the length checks and the split,
     * so whitespace around it does not count. Blocks on network I/O.
     */
    public PaymentInstrumentResult addCard(String ticketNumber, String merchantId, String deviceId, String bankCode,
                                           String cardNumber, String expiryDate, String cvv, String cusBankCode) throws PaymentInstrumentException {


        String response = "";
        String[] ISOMessage;

        boolean errorFlag = false;
        String errorTitle = "";
        String errorMessage = "An error occurred. Please try again.";


        try {
            // Card number, expiry date and CVV go straight to the message builder without any
            // checks in this class.
            String requestMessage = RequestMessages.getInstance().buildTransferMessage(mContext, ticketNumber, merchantId, deviceId,
                    bankCode, cardNumber, expiryDate, cvv, cusBankCode);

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
        } catch (Exception e) {
            errorFlag = true;
            errorTitle = "Error";
        }

        if(errorFlag)
        {
            throw new PaymentInstrumentException(errorTitle, errorMessage);
        } else {

            if (response.trim().length() > 0) {
                if(response.trim().length() > ConstantList.PACKET_HEADER_SIZE) {
                    ISOMessage = response.trim().split("\\^");
                    if (ISOMessage.length < 3) {
                        throw new PaymentInstrumentException("Error", "Invalid response."); //Invalid Response
                    }
                    // On "00" the success result carries field 2 as its third value; any other
                    // code throws with field 1 as the code and field 2 as the message.
                    if (ISOMessage[1].toString().trim().equals("00")) {
                        return new PaymentInstrumentResult("Success", "Payment Instrument Account added successfully",
                                ISOMessage[2].toString().trim());
                    } else {
                        throw new PaymentInstrumentException(ISOMessage[1].toString().trim(), ISOMessage[2].toString().trim());
                    }
                } else {
                    throw new PaymentInstrumentException("Error", "Invalid response."); //Invalid Response
                }
            } else {
                throw new PaymentInstrumentException("Error", "Error in response.");//Error in response
            }

        }
    }


}
