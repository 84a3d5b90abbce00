/*
 * Builds a payment verification message, sends it over the shared secure request channel, and
 * turns the caret-delimited reply into a PaymentVerifyResult or a PaymentVerifyException. The
 * class has no constructor, so callers assign mContext before calling verifyPayment.
 * VerifyPaymentTask runs this call off the caller's thread and reports the outcome through
 * PostResultTask. Network failures are caught and rethrown as PaymentVerifyException with a
 * user-facing message, so callers handle only that one checked type.
 */
package com.brivitra.lowvaltranlibrary;

import android.content.Context;

import com.brivitra.lowvaltranlibrary.beans.PaymentVerifyResult;
import com.brivitra.lowvaltranlibrary.comm.CommonRequestClass;
import com.brivitra.lowvaltranlibrary.comm.RequestMessages;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.brivitra.lowvaltranlibrary.exception.PaymentVerifyException;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Helper class for low value payment verification.
 * Handles communication with the server.
 */
public class PaymentVerifyHelper {

    /**
     * Passed to both RequestMessages and CommonRequestClass.getInstance, so it must be assigned
     * before verifyPayment runs.
     */
    public Context mContext;
    public String mSignatureBase64;

    /**
     * Payment verification completion listener interface.
     */
    public interface QueryPaymentVerifyCompleteListener {
        /**
         * PostResultTask calls this with either the success result or the result carried by a
         * thrown PaymentVerifyException.
         */
        void onVerifyComplete(PaymentVerifyResult result);
    }

    /**
     * Verifies a payment synchronously.
     *
     * @param ticketNumber  The ticket number.
     * @param merchantID    The merchant ID.
     * @param deviceID      The device ID.
     * @param referenceID   The reference ID.
     * @param amount        The transaction amount.
     * @param bankCode      The bank code.
     * @return PaymentVerifyResult containing the verification result.
     * @throws PaymentVerifyException if verification fails.
     */
    public PaymentVerifyResult verifyPayment(
            String ticketNumber,
            String merchantID,
            String deviceID,
            String referenceID,
            String amount,
            String bankCode
    ) throws PaymentVerifyException {
        // strException becomes the exception's code and strATPException its message. The generic
        // message survives only when the catch-all branch runs.
        String strException = "";
        String strATPException = "An error occurred. Please try again.";
        String result = "";
        boolean isException = false;

        try {
            String requestMsg = RequestMessages.getInstance().buildPaymentMessage(
                    mContext, ticketNumber, merchantID, deviceID, referenceID, amount, bankCode);
            result = CommonRequestClass.getInstance(mContext).sendSecureRequest(requestMsg);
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
            throw new PaymentVerifyException(strException, strATPException);
        }
        else {
            // An empty or blank reply gets its own error before any parsing.
            if (result.toString().trim().length() > 0) {
                // The trimmed reply must be strictly longer than ConstantList.PACKET_HEADER_SIZE.
                // A reply of exactly that length is rejected.
                if (result.trim().length() > ConstantList.PACKET_HEADER_SIZE) {
                    // The caret is escaped because split takes a regular expression. A reply
                    // H^00^R7 gives H, 00 and R7. Trailing empty fields are dropped, so H^00^
                    // gives only two fields and is rejected below.
                    String[] arrayResult = result.trim().split("\\^");
                    if (arrayResult.length < 3) {
                        throw new PaymentVerifyException("Error", "Invalid respons.e");
                    }

                    // Field 1 is the response code. On 00 the third field goes into the result.
                    // Any other code is thrown together with the third field as the message.
                    if (arrayResult[1].toString().trim().equals("00")) {
                        return new PaymentVerifyResult(
                                "Success",
                                "Payment Instrument verified successfully",
                                arrayResult[2].toString().trim()
                        );
                    } else {
                        throw new PaymentVerifyException(
                                arrayResult[1].toString().trim(),
                                arrayResult[2].toString().trim()
                        );
                    }
                } else {
                    throw new PaymentVerifyException("Error", "Invalid respons.e");
                }
            }
            else {
                throw new PaymentVerifyException("Error", "Error in response.");
            }
        }
    }
}
