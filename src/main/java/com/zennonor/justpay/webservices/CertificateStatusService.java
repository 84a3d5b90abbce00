/*
 * Asks the server for the state of one certificate on a background thread. The returned state
 * string, or an error code and message, goes to the callback. Arguments are the certificate
 * serial, then the callback.
 */
package com.zennonor.justpay.webservices;

import android.os.AsyncTask;

import com.zennonor.justpay.callbacks.CertificateStatusCallback;
import com.zennonor.justpay.util.APIManager;
import com.zennonor.justpay.util.Constants;
import com.zennonor.justpay.util.LPError;

import org.json.JSONObject;

public class CertificateStatusService extends AsyncTask<Object, Void, Void>{

    public CertificateStatusService() {

    }


    @Override
    public void onPreExecute() {
    }

    @Override
    public Void doInBackground(Object... objects) {

        String certificateId = (String) objects[0];
        CertificateStatusCallback callback = (CertificateStatusCallback) objects[1];

        try {
            JSONObject jsonBody = new JSONObject();
            // The first argument is sent under the certificate_serial key.
            jsonBody.put("certificate_serial", certificateId);

            String url = Constants.LC_SERVER_URL + "api/v2/client/certificate/status";

            JSONObject response = APIManager.getInstance().getSecuredResponse(url, jsonBody, "POST");

            if (response.getString("status").equals("success")) {
                // Only data.certificate_state is read. If that key is missing, the call throws,
                // and the error is reported through the generic exception path.
                callback.onSuccess(response.getJSONObject("data").getString("certificate_state"));
            } else {
                callback.onFailed(
                         response.getJSONObject("error").getInt("code"),
                         response.getJSONObject("error").getString("message")
                );
            }

        }catch (Exception e) {
            // Every failure is mapped to the generic exception code, including network errors and
            // malformed JSON.
            e.printStackTrace();
            LPError error = LPError.ERROR_EXCEPTION;
            error.getErrorMessage();
            callback.onFailed(error.getErrorCode(), error.getErrorMessage());
        }

        return null;
    }

    @Override
    public void onPostExecute(Void v) {
    }
}
