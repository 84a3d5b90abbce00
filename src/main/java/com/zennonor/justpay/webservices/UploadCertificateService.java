/*
 * Uploads a PEM certificate and its id to the server on a background thread. On success it returns
 * the caller's identity attributes to the callback; otherwise it passes on an error code and
 * message. Arguments are the certificate id, PEM string, identity attributes, then the callback.
 */
package com.zennonor.justpay.webservices;

import android.os.AsyncTask;

import com.zennonor.justpay.callbacks.UploadCertificateCallback;
import com.zennonor.justpay.classes.IdentityAttributes;
import com.zennonor.justpay.util.APIManager;
import com.zennonor.justpay.util.Constants;
import com.zennonor.justpay.util.LPError;

import org.json.JSONObject;

public class UploadCertificateService extends AsyncTask<Object, Void, Void>{

    public UploadCertificateService() {

    }


    @Override
    public void onPreExecute() {
    }

    @Override
    public Void doInBackground(Object... objects) {

        // Indexes are read out of order: index 1 is the PEM text and index 0 is the id, so callers
        // must pass the id first.
        String pemCert = (String) objects[1];
        String certificateID = (String) objects[0];

        IdentityAttributes identityAttributes = (IdentityAttributes) objects[2];
        UploadCertificateCallback callback = (UploadCertificateCallback) objects[3];

        try {

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("certificate_pem", pemCert);
            jsonBody.put("certificate_id", certificateID);
            String url = Constants.LC_SERVER_URL + "api/v2/client/certificate";
            JSONObject response = APIManager.getInstance().getSecuredResponse(url, jsonBody, "POST");

            if (response.getString("status").equals("success")) {
                // No response data is read on success; the attributes passed in are simply handed
                // back, on the worker thread.
                callback.onSuccess(identityAttributes);
            } else {
                 callback.onFailed(
                        response.getJSONObject("error").getInt("code"),
                        response.getJSONObject("error").getString("message")
                );
            }

        }catch (Exception e) {
            // Network, JSON and callback exceptions all land here and are reported with the
            // generic exception code.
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
