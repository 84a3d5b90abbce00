package com.brivitra.lowvaltranlibrary;

import android.content.Context;

import com.brivitra.lowvaltranlibrary.beans.BankBean;
import com.brivitra.lowvaltranlibrary.beans.BankListResult;
import com.brivitra.lowvaltranlibrary.comm.CommonRequestClass;
import com.brivitra.lowvaltranlibrary.comm.RequestMessages;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.brivitra.lowvaltranlibrary.exception.BankListException;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Bank list helper class.
 */
public class BankListHelper {

    public String mSignatureBase64;
    /** Application context. */
    public Context mContext;


    public interface QueryBankListCompleteListener{
        /**
         * @param mBankListResult a {@link com.brivitra.lowvaltranlibrary.beans.BankListResult} object.
         */
        void onBankListResult(BankListResult mBankListResult);
    }

    /**
     * Query Bank List.
     *
     * @param randomNo a {@link java.lang.String} object.
     * @param mID a {@link java.lang.String} object.
     * @param deviceID a {@link java.lang.String} object.
     * @param bankCode a {@link java.lang.String} object.
     * @return a {@link com.brivitra.lowvaltranlibrary.beans.BankListResult} object.
     * @throws com.brivitra.lowvaltranlibrary.exception.BankListException if any.
     */
    public BankListResult queryBankList(String randomNo,String mID,String deviceID,String bankCode) throws BankListException
    {
        // Starts empty; it is only read after a send has returned.
        String responseMessage="";
        // Set to 1 only when the send returns; otherwise the caught error is thrown at the end.
        int flag=0;
        String errorcode="",errorMessage="";
        try{
            //request message
            final String postMessage = RequestMessages.getInstance().buildEmptyMessage(mContext, randomNo, mID, deviceID, bankCode);
            //common request class
            CommonRequestClass requestClass = CommonRequestClass.getInstance(mContext);
            //process request
            responseMessage = requestClass.sendSecureRequest( postMessage);
            flag=1;
        }catch (NoRouteToHostException nrhe) {
            // NoRouteToHostException is a SocketException, so it is caught before the general
            // socket case.
            errorcode = "Error";
            errorMessage = "No route to host. Please try again later.";
        }catch (SocketException se) {
            errorcode = "Error";
            errorMessage = "Network connection error. Please try again.";
        } catch (SocketTimeoutException ste) {
            errorcode = "Error";
            errorMessage = "Network connection timeout. Please try again.";
        } catch (Exception e) {
            errorcode = "Error";
            errorMessage = "An error occurred. Please try again.";
        }
        if(flag==1){
            BankListResult responseObject = new BankListResult();
            List<BankBean> mBankList =new ArrayList<BankBean>();

            // Rejects a blank response; toString on a String returns the same text.
            if(!(responseMessage.toString().trim().length()>0)){
                throw new BankListException("Error", "Error in response.");
            }
            // Trimmed responses of 62 characters or fewer are rejected before splitting.
            if(responseMessage.trim().length()<=ConstantList.PACKET_HEADER_SIZE){
                throw new BankListException("Error", "Invalid response.");
            }
            // Caret-separated: index 1 is the status code and index 2 is the message or bank data.
            // Index 0 is not read.
            String respData[]=responseMessage.trim().split("\\^");
            // Any status other than "00" is thrown with the server's code and text.
            if(!respData[1].equals("00")){
                throw new BankListException(respData[1].toString().trim(),respData[2].toString().trim());
            }else{

                // Entries are separated by "|", each as first#second; "X#Y|Z#W" gives
                // BankBean(X,Y) and BankBean(Z,W).
                if(respData.length<3){
                    throw new BankListException("Error", "Invalid response.");
                }
                String mbnkDt[]=respData[2].split("\\|");
                // An empty data segment splits into one empty entry, which then fails the "#"
                // lookup.
                for(int i=0;i<mbnkDt.length;i++){
                    // An entry without "#" is rejected as an invalid response.
                    String mbnDtl[]=mbnkDt[i].split("\\#");
                    if(mbnDtl.length<2){
                        throw new BankListException("Error", "Invalid response.");
                    }
                    mBankList.add(new BankBean(mbnDtl[0].trim(),mbnDtl[1].trim()));
                }
                return new BankListResult("Success", "Bank List", mBankList);
            }

        }else{
            throw new BankListException(errorcode,errorMessage);
        }

    }

}
