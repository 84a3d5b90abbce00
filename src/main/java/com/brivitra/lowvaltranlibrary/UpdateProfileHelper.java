/*
 * Sends a profile update for a ticket number and device ID and reports the outcome as a
 * CommonResult, either blocking through updateProfile or on a background thread through
 * updateProfileAsync. The packet comes from RequestMessages.buildProfileMessage and is sent
 * through CommonRequestClass. The reply is treated as '^'-delimited text, and its second field
 * carries the status. updateProfileAsync posts the result to the calling thread through a Handler.
 */
package com.brivitra.lowvaltranlibrary;

import android.content.Context;
import android.os.Handler;

import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.ProfileBean;
import com.brivitra.lowvaltranlibrary.comm.CommonRequestClass;
import com.brivitra.lowvaltranlibrary.comm.RequestMessages;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.brivitra.lowvaltranlibrary.exception.CommonException;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class UpdateProfileHelper {

    public String mSignatureBase64 = null;
    public Context mContext;

    public UpdateProfileHelper(Context context ,String signatureBase64){
        // Keeping the application context means the helper holds no reference to a shorter-lived
        // context such as an Activity; a null context fails here.
        this.mContext = context.getApplicationContext();
        this.mSignatureBase64 = signatureBase64;
    }

    public CommonResult updateProfile(String ticketNumber ,String deviceId,ProfileBean profileBean)throws CommonException {

        String response;
        try {
            String packet = RequestMessages.getInstance().buildProfileMessage(mContext, ticketNumber, deviceId,  profileBean);

            response = CommonRequestClass.getInstance(mContext).sendSecureRequest(packet);
        }catch (NoRouteToHostException e){
            return new CommonResult("Error", "No route to host. Please try again later.");
        }catch (SocketException e) {
            return new CommonResult("Error", "Network connection error. Please try again.");
        }catch (SocketTimeoutException e) {
            return new CommonResult("Error", "Network connection timeout. Please try again.");
        }catch (Exception e){
            return new CommonResult("Error", "An error occurred. Please try again.");
        }

        // A trimmed reply no longer than the packet header cannot hold a status, so it raises
        // CommonException instead of returning a result.
        if (response.toString().trim().length() <= ConstantList.PACKET_HEADER_SIZE) {
            throw new CommonException("Error", "Error in response.");
        }

        // The caret is escaped because split takes a regex and a bare ^ is an anchor; for a reply
        // "HDR^00^x" the parts are HDR, 00 and x, so the status is 00. The reply needs at least
        // one caret for index 1 to exist.
        String status = response.trim().split("\\^")[1].toString().trim();

        // Only status 00 counts as success; any other status gives an Error result with an empty
        // message, so the status itself is not passed on.
        if (status.equals("00")) {

            return new CommonResult("Success", "Loaded");
        } else {

            return new CommonResult("Error", "");

        }
    }

    public void updateProfileAsync(final String ticketNumber, final String deviceId, final ProfileBean profileBean,final QueryUpdateProfileCompleteListener listener){

        // Binds to the caller's Looper, so updateProfileAsync must be called from a thread that
        // has one.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonResult result;
                try {
                    result = updateProfile(ticketNumber, deviceId, profileBean);

                }catch (Exception e){
                    // CommonException and any other exception reach the listener as an error result.
                    e.printStackTrace();
                    result = new CommonResult("Error", "An error occurred. Please try again.");
                }

                // A null listener still lets the update run on the server.
                if(listener!=null) {
                    final CommonResult finalResult = result;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUpdateProfileComplete(finalResult);
                        }
                    });
                }
            }
        }).start();
    }

    public static interface QueryUpdateProfileCompleteListener {
        public void onUpdateProfileComplete(CommonResult result);
    }
}
