/*
 * Fetches the payment instruments for a ticket, merchant, device and bank code. getInstruments
 * builds the request with RequestMessages.buildLogoutMessage and sends it with sendSecureRequest.
 * It parses the '^'-separated reply, whose third field lists the instruments, into
 * InstrumentBeans. Every network or server failure is thrown as InstrumentException. mContext must
 * be set before use because no constructor assigns it; InstrumentRunnable calls this on a
 * background thread.
 */
package com.brivitra.lowvaltranlibrary;

import android.content.Context;

import com.brivitra.lowvaltranlibrary.beans.InstrumentBean;
import com.brivitra.lowvaltranlibrary.beans.InstrumentResult;
import com.brivitra.lowvaltranlibrary.comm.CommonRequestClass;
import com.brivitra.lowvaltranlibrary.comm.RequestMessages;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.brivitra.lowvaltranlibrary.exception.InstrumentException;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class InstrumentHelper {

    public Context mContext;
    public String mSignatureBase64;

    public interface QueryInstrumentListCompleteListener {
        void onInstrumentListComplete(InstrumentResult result);
    }

    public InstrumentResult getInstruments(String ticketNumber, String merchantID, String deviceID, String bankCode) throws InstrumentException {
        // Replaced on success; the failure paths throw and never return this default.
        InstrumentResult result = new InstrumentResult();
        List<InstrumentBean> instruments = new ArrayList<>();

        String response = "";
        boolean isError = false;
        String errorTitle = "";
        String errorMessage = "";

        try {
            String strMessage = RequestMessages.getInstance().buildLogoutMessage(mContext,ticketNumber, merchantID, deviceID, bankCode);

            response = CommonRequestClass.getInstance(mContext).sendSecureRequest(strMessage);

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

        if(isError){
            throw new InstrumentException(errorTitle,errorMessage);
        }

        if (response.toString().trim().length() > 0) {

            if (response.trim().length() > ConstantList.PACKET_HEADER_SIZE) {

                // Pattern.quote is needed because a bare "^" is a regex anchor and would not split
                // at the caret.
                String[] responseArr = response.trim().split(Pattern.quote("^"));
                // The status must equal "00" exactly, since this field is not trimmed before the
                // comparison.
                if (responseArr[1].equals("00")) {

                    // Instruments are separated by '|', their fields by '#'
                    String[] instrumentArr = responseArr[2].split("\\|");

                    for (int i = 0; i < instrumentArr.length; i++) {

                        // Each record needs at least four '#' fields. For example,
                        // "A#Visa#1234#Y|B#Card#5678#N" gives two beans, built from (A, Visa,
                        // 1234, Y) and (B, Card, 5678, N), with each field trimmed.
                        String[] record = instrumentArr[i].split(Pattern.quote("#"));
                        InstrumentBean instrument = new InstrumentBean(record[0].trim(), record[1].trim(), record[2].trim(), record[3].trim());
                        instruments.add(instrument);
                    }

                    result = new InstrumentResult("Success", "Instrument List", instruments);
                } else {

                    // A non-"00" reply throws with the status code as title and the third field as
                    // message.
                    throw new InstrumentException(responseArr[1].toString().trim(), responseArr[2].toString().trim());
                }
            } else {
                throw new InstrumentException("Error", "Invalid response.");
            }
        } else {
            throw new InstrumentException("Error", "Error in response.");
        }


        return result;

    }

}
