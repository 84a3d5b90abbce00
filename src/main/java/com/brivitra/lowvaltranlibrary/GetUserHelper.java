/*
 * Loads a user's profile for a ticket number and device id and returns it as a GetUserResult.
 * getUser builds a header message with RequestMessages, sends it with
 * CommonRequestClass.sendSecureRequest, and splits the '^'-separated reply into a ProfileBean.
 * Network failures come back as error results, but a too-short reply throws CommonException.
 * getUserAsync runs getUser on a new thread and posts the result to the listener through a Handler
 * on the caller's thread.
 */
package com.brivitra.lowvaltranlibrary;

import android.content.Context;
import android.os.Handler;

import com.brivitra.lowvaltranlibrary.beans.GetUserResult;
import com.brivitra.lowvaltranlibrary.beans.ProfileBean;
import com.brivitra.lowvaltranlibrary.comm.CommonRequestClass;
import com.brivitra.lowvaltranlibrary.comm.RequestMessages;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.brivitra.lowvaltranlibrary.exception.CommonException;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.regex.Pattern;

public class GetUserHelper {

    public String mSignatureBase64;
    /**
     * Set by each successful getUser call and left alone on failure, so after a failed call it can
     * still hold an earlier profile.
     */
    public ProfileBean profileBean;
    public Context mContext;

    public GetUserHelper(Context context,String signatureBase64){
        mSignatureBase64 = null;
        // Keeps the application context instead of the one passed in, so an Activity given here is
        // not held for the life of the helper.
        mContext = context.getApplicationContext();
        mSignatureBase64 = signatureBase64;
    }

    public interface QueryGetUserCompleteListener {
        void onGetUserComplete(GetUserResult result);
    }

    public GetUserResult getUser(String ticketNumber, String deviceId) throws CommonException {
        GetUserResult result = null;

        String response = "";
        boolean isSuccess = false;
        String errorTitle = "";
        String errorMessage = "";

        try {
            String requestMessage = RequestMessages.getInstance().buildHeaderMessage(mContext,ticketNumber, deviceId);

            response=CommonRequestClass.getInstance(mContext).sendSecureRequest(requestMessage);

        } catch(NoRouteToHostException e) {
            // NoRouteToHostException is a subclass of SocketException, so it has to be caught
            // first to get its own message. Every catch returns at once with a null profile.
            errorTitle="Error";
            errorMessage="No route to host. Please try again later.";
            return new GetUserResult(errorTitle,errorMessage,null);
        } catch (SocketException e) {
            errorTitle="Error";
            errorMessage="Network connection error. Please try again.";
            return new GetUserResult(errorTitle,errorMessage,null);
        } catch(SocketTimeoutException e) {
            errorTitle="Error";
            errorMessage="Network connection timeout. Please try again.";
            return new GetUserResult(errorTitle,errorMessage,null);
        } catch (Exception e) {
            errorTitle="Error";
            errorMessage="An error occurred. Please try again.";
            return new GetUserResult(errorTitle,errorMessage,null);
        }

        // Success needs a trimmed reply strictly longer than ConstantList.PACKET_HEADER_SIZE. An
        // empty or header-only reply throws CommonException, which getUser does not catch, so
        // synchronous callers must handle it.
        if(response.toString().trim().length()>ConstantList.PACKET_HEADER_SIZE){
            isSuccess = true;
        }else{
            throw new CommonException("Error","Error in response.");
        }

        if(isSuccess){

            // Fields are separated by '^'; field 1 holds the status code
            String[] customerDetails = response.trim().split(Pattern.quote("^"));

            // Needs at least six fields. For example, "H^00^Ann^Clerk^pic^R" gives name Ann, label
            // Clerk, picture pic and access R. split drops trailing empty strings, so a reply
            // ending in "^" has fewer elements.
            if (customerDetails[1].toString().trim().equals("00")){
                
                String name = customerDetails[2].toString();
                String label = customerDetails[3].toString();
                String picture = customerDetails[4].toString();
                String access = customerDetails[5].toString();

                profileBean = new ProfileBean(access,name,label,picture);

                result = new GetUserResult("Success", "Loaded", profileBean);
            }else{
                // Any status other than "00" gives an error result with an empty message, not an
                // exception.
                result = new GetUserResult("Error", "", null);
            }
        }else{
            result = new GetUserResult("Error", "", null);
        }

        return result;

    }


    public void getUserAsync(String ticketNumber, String deviceId, QueryGetUserCompleteListener listener) {

        final QueryGetUserCompleteListener mlistener = listener;
        final String mTicketNumber = ticketNumber;
        final String mDeviceId = deviceId;

        // The Handler binds to the calling thread's Looper, so getUserAsync must be called on a
        // Looper thread such as the main thread, and the listener runs there.
        final Handler handler = new Handler();
        new Thread(new Runnable() {

            @Override
            public void run() {
                GetUserResult result = null;
                try {
                    // If getUser throws, the exception is logged and the listener receives an
                    // error result with a null profile.
                    result = getUser(mTicketNumber, mDeviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = new GetUserResult("Error", "An error occurred. Please try again.", null);
                }

                // With a null listener the request is still sent; only the callback is skipped.
                if (mlistener != null) {
                    final GetUserResult user_f = result;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mlistener.onGetUserComplete(user_f);
                        }
                    });
                }

            }
        }).start();
    }
}
