/*
 * Logs out by serializing a CommonRequest to JSON, sending it with sendSecureRequest and mapping
 * the parsed CommonResponse to a LogoutResult. Network failures give error results rather than
 * exceptions, and response code "E000" marks success. logoutAsync runs logout on a new thread and
 * posts the result back through a Handler made on the calling thread, so the listener runs there.
 */
package com.brivitra.lowvaltranlibrary;

import android.content.Context;
import android.os.Handler;

import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResponse;
import com.brivitra.lowvaltranlibrary.beans.LogoutResult;
import com.brivitra.lowvaltranlibrary.comm.CommonRequestClass;
import com.brivitra.lowvaltranlibrary.comm.RequestMessages;
import com.brivitra.lowvaltranlibrary.comm.ResponseMessages;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class LogoutHelper {

    public String mSignatureBase64;
    public Context mContext;

    public LogoutHelper(Context context,String signatureBase64){
        mSignatureBase64 = null;
        mContext = context.getApplicationContext();
        mSignatureBase64 = signatureBase64;
    }

    public interface QueryLogoutCompleteListener {
        void onLogoutComplete(LogoutResult result);
    }

    public LogoutResult logout(CommonRequest requestPacket) {

        LogoutResult result = null;

        String errorTitle = "";
        String errorMessage = "";

        String strMessage = "";
        String strResponse = "";

        try {

            strMessage = RequestMessages.getInstance().toJson(requestPacket);

            strResponse = CommonRequestClass.getInstance(mContext).sendSecureRequest(strMessage);

        } catch(NoRouteToHostException e) {
            // Every catch returns an error LogoutResult right away, so parsing is reached only
            // with a reply. The subclass NoRouteToHostException is checked before SocketException.
            errorTitle="Error";
            errorMessage="No route to host. Please try again later.";
            return new LogoutResult(errorTitle,errorMessage);
        } catch (SocketException e) {
            errorTitle="Error";
            errorMessage="Network connection error. Please try again.";
            return new LogoutResult(errorTitle,errorMessage);
        } catch(SocketTimeoutException e) {
            errorTitle="Error";
            errorMessage="Network connection timeout. Please try again.";
            return new LogoutResult(errorTitle,errorMessage);
        } catch (Exception e) {
            errorTitle="Error";
            errorMessage="An error occurred. Please try again.";
            return new LogoutResult(errorTitle,errorMessage);
        }

        CommonResponse responsePacket = ResponseMessages.getInstance().parseResponse(strResponse);

        // With "E000" the LogoutResult carries the response data first and "Success" second. With
        // any other code it carries the server's code and message as they are.
        if(responsePacket.getCode().equals("E000")){
            result = new LogoutResult(responsePacket.getData(), "Success");
        }else{
            result = new LogoutResult(responsePacket.getCode(), responsePacket.getMessage());
        }

        return result;

    }


    public void logoutAsync(CommonRequest requestPacket, QueryLogoutCompleteListener listener) {

        final CommonRequest requestPacket_f = requestPacket;
        final QueryLogoutCompleteListener mlistener = listener;
        // Binds to the calling thread's Looper, so logoutAsync has to be called from a thread that
        // has one.
        final Handler handler = new Handler();
        new Thread(new Runnable() {

            @Override
            public void run() {
                LogoutResult result = null;
                try {
                    result = logout(requestPacket_f);
                } catch (Exception e) {
                    // If logout throws, for example from parsing the reply, result stays null and
                    // the listener receives null.
                    e.printStackTrace();
                }

                if (mlistener != null) {
                    final LogoutResult logout_f = result;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mlistener.onLogoutComplete(logout_f);
                        }
                    });
                }

            }
        }).start();
    }

}
