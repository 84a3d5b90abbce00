/*
 * Assembles plain-text request messages: each builder asks PacketHeader for a header with its own
 * action code, then appends body fields separated by '^'. Any exception while building is printed
 * and turned into an empty string, so callers receive "" rather than an exception. Refund and
 * transfer share action "03" and differ in the third body field, "01" or "02". A null field is
 * written as the text null, not skipped. toJson turns a CommonRequest into JSON with Gson.
 */
package com.brivitra.lowvaltranlibrary.comm;

import android.content.Context;

import com.google.gson.Gson;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.ProfileBean;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;

public class RequestMessages {

    private static RequestMessages theInstance = null;

    public static RequestMessages getInstance() {
        if (theInstance == null) {
            theInstance = new RequestMessages();
        }
        return theInstance;
    }

    /**
     * Ignores every argument and returns an empty string, the same value the other builders return
     * on failure.
     */
    public String buildEmptyMessage(Context context, String action, String serviceId, String accountNo, String transactionPin) {
        return "";
    }

    /**
     * Action "04"; the body is billRef^referenceNo^amount, with the amount passed through
     * removeCommas first. transactionPin is passed to the header as its posId argument, and
     * accountNo goes into the padded account field.
     */
    public String buildPaymentMessage(Context context, String serviceId, String billRef, String accountNo, String referenceNo, String payAmount, String transactionPin) {
        String retMsg;
        try {
            String headerAndBody = PacketHeader.getInstance().buildHeader(context, "04", serviceId, accountNo, transactionPin) + "^"
                    + billRef + "^"
                    + referenceNo + "^"
                    + CommonUtils.getInstance().removeCommas(payAmount);

            retMsg = headerAndBody;
        } catch (Exception e) {
            e.printStackTrace();
            retMsg = "";
        }

        return retMsg;
    }

    /**
     * Action "03" with sub-code "01" as the third body field: billRef^refundAmount^01^reason. The
     * amount is used as given, without removeCommas, unlike in payment and reversal.
     */
    public String buildRefundMessage(Context context, String serviceId, String billRef, String accountNo, String refundAmount, String reason, String transactionPin) {
        String retMsg;
        try {
            String headerAndBody = PacketHeader.getInstance().buildHeader(context, "03", serviceId, accountNo, transactionPin) + "^"
                    + billRef + "^"
                    + refundAmount + "^"
                    + "01" + "^"
                    + reason;

            retMsg = headerAndBody;
        } catch (Exception e) {
            e.printStackTrace();
            retMsg = "";
        }

        return retMsg;
    }

    /**
     * Action "06"; the body order is billRef^amount^referenceNo, with the amount before the
     * reference, the reverse of the payment message.
     */
    public String buildReversalMessage(Context context, String serviceId, String billRef, String accountNo, String referenceNo, String payAmount, String transactionPin) {
        String retMsg;
        try {
            String headerAndBody = PacketHeader.getInstance().buildHeader(context, "06", serviceId, accountNo, transactionPin) + "^"
                    + billRef + "^"
                    + CommonUtils.getInstance().removeCommas(payAmount) + "^"
                    + referenceNo;

            retMsg = headerAndBody;
        } catch (Exception e) {
            e.printStackTrace();
            retMsg = "";
        }

        return retMsg;
    }

    /**
     * Action "03" with sub-code "02":
     * billRef^transferAmount^02^receivingBankCode^receivingAccountNumber^notes, with the amount
     * used unchanged.
     */
    public String buildTransferMessage(Context context, String serviceId, String billRef, String accountNo, String transferAmount, String receivingBankCode, String receivingAccountNumber, String notes, String transactionPin) {
        String retMsg;
        try {
            String headerAndBody = PacketHeader.getInstance().buildHeader(context, "03", serviceId, accountNo, transactionPin) + "^"
                    + billRef + "^"
                    + transferAmount + "^"
                    + "02" + "^"
                    + receivingBankCode + "^"
                    + receivingAccountNumber + "^"
                    + notes ;

            retMsg = headerAndBody;
        } catch (Exception e) {
            e.printStackTrace();
            retMsg = "";
        }

        return retMsg;
    }

    /**
     * Action "01"; the header gets "0" for both the account and posId arguments, and the body is
     * username^pin^platform^version^deviceNo.
     */
    public String buildLoginMessage(Context context, String serviceId, String username, String pin, String platform, String version, String deviceNo) {
        String retMsg;
        try {
            String headerAndBody = PacketHeader.getInstance().buildHeader(context, "01", serviceId, "0", "0") + "^"
                    + username + "^"
                    + pin + "^"
                    + platform + "^"
                    + version + "^"
                    + deviceNo;

            retMsg = headerAndBody;
        } catch (Exception e) {
            e.printStackTrace();
            retMsg = "";
        }

        return retMsg;
    }

    /**
     * Action "05"; the body is the session ID alone.
     */
    public String buildLogoutMessage(Context context, String serviceId, String sessionID, String accountNo, String transactionPin) {
        String retMsg;
        try {
            String headerAndBody = PacketHeader.getInstance().buildHeader(context, "05", serviceId, accountNo, transactionPin) + "^"
                    + sessionID;

            retMsg = headerAndBody;
        } catch (Exception e) {
            e.printStackTrace();
            retMsg = "";
        }

        return retMsg;
    }

    /**
     * Action "08" with posId "0000"; returns the header alone, with no caret or body.
     */
    public String buildHeaderMessage(Context context, String serviceId, String accountNo) {
        String retMsg;
        try {
            retMsg = PacketHeader.getInstance().buildHeader(context, "08", serviceId, accountNo, "0000");
        } catch (Exception e) {
            e.printStackTrace();
            retMsg = "";
        }

        return retMsg;
    }

    /**
     * Action "09"; the body is first name^last name^NIC^mobile number. A null profile throws
     * inside the try and yields "".
     */
    public String buildProfileMessage(Context context, String serviceId, String accountNo, ProfileBean userProfile) {
        String retMsg;
        try {

            String headerAndBody = PacketHeader.getInstance().buildHeader(context, "09", serviceId, accountNo, "0000") + "^"
                    + userProfile.getFname() + "^"
                    + userProfile.getLname() + "^"
                    + userProfile.getNIC() + "^"
                    + userProfile.getMobileNo();

            retMsg = headerAndBody;
        } catch (Exception e) {
            e.printStackTrace();
            retMsg = "";
        }

        return retMsg;
    }

    /**
     * Uses a fresh Gson with default settings, which leaves fields holding null out of the JSON.
     */
    public String toJson(CommonRequest requestObj){
        return new Gson().toJson(requestObj);
    }
}
