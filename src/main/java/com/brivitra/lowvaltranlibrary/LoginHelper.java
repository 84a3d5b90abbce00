/*
 * Logs in by sending a CommonRequest as JSON with sendSecureRequest and mapping the parsed
 * CommonResponse to a LoginResult. login returns error results for network failures instead of
 * throwing, and a reply coded "E000" counts as success. loginAsync runs login on a new thread and
 * posts the result back through a Handler created on the calling thread, where the listener is
 * then called.
 */
package com.brivitra.lowvaltranlibrary;

import android.content.Context;
import android.os.Handler;

import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResponse;
import com.brivitra.lowvaltranlibrary.beans.LoginResult;
import com.brivitra.lowvaltranlibrary.comm.CommonRequestClass;
import com.brivitra.lowvaltranlibrary.comm.RequestMessages;
import com.brivitra.lowvaltranlibrary.comm.ResponseMessages;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class LoginHelper {

    public String mSignatureBase64;
    public Context mContext;

    public LoginHelper(Context context,String signatureBase64){
        mSignatureBase64 = null;
        mContext = context.getApplicationContext();
        mSignatureBase64 = signatureBase64;
    }

    public interface QueryLoginCompleteListener {
        void onLoginComplete(LoginResult result);
    }

    public LoginResult login(CommonRequest requestPacket) {
        LoginResult result = null;

        String errorTitle = "";
        String errorMessage = "";

        String strMessage = "";
        String strResponse = "";

        try {

            strMessage = RequestMessages.getInstance().toJson(requestPacket);

            strResponse = CommonRequestClass.getInstance(mContext).sendSecureRequest(strMessage);

        } catch(NoRouteToHostException e) {
            // Each catch returns an error LoginResult with a fixed message. NoRouteToHostException
            // is listed before its superclass SocketException so it keeps its own text.
            errorTitle="Error";
            errorMessage="No route to host. Please try again later.";
            return new LoginResult(errorTitle,errorMessage);
        } catch (SocketException e) {
            errorTitle="Error";
            errorMessage="Network connection error. Please try again.";
            return new LoginResult(errorTitle,errorMessage);
        } catch(SocketTimeoutException e) {
            errorTitle="Error";
            errorMessage="Network connection timeout. Please try again.";
            return new LoginResult(errorTitle,errorMessage);
        } catch (Exception e) {
            errorTitle="Error";
            errorMessage="An error occurred. Please try again.";
            return new LoginResult(errorTitle,errorMessage);
        }

        CommonResponse responsePacket = ResponseMessages.getInstance().parseResponse(strResponse);

        // On "E000" the response data becomes the first constructor argument and "Success" the
        // second. Otherwise the server's code and message are passed on, for example a code "E101"
        // with its message.
        if(responsePacket.getCode().equals("E000")){
            result = new LoginResult(responsePacket.getData(), "Success");
        }else{
            result = new LoginResult(responsePacket.getCode(), responsePacket.getMessage());
        }

        return result;

    }


    public void loginAsync(CommonRequest requestPacket, QueryLoginCompleteListener listener) {

        final CommonRequest requestPacket_f = requestPacket;
        final QueryLoginCompleteListener mlistener = listener;
        // Requires a Looper on the calling thread; the listener runs on that thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {

            @Override
            public void run() {
                LoginResult result = null;
                try {
                    result = login(requestPacket_f);
                } catch (Exception e) {
                    // An exception thrown after the network call, such as during parsing, leaves
                    // result null, and the listener is then called with null.
                    e.printStackTrace();
                }

                if (mlistener != null) {
                    final LoginResult login_f = result;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mlistener.onLoginComplete(login_f);
                        }
                    });
                }

            }
        }).start();
    }
}
