/*
 * Sends a renewal signing request on a background thread: the current certificate serial and a CSR
 * go to the signing endpoint with PUT. The signed result and the CSR's identity attributes are
 * passed to the callback, or an error code and message if it fails. Arguments to execute come in a
 * fixed order: serial, PKCS7 data, callback.
 */
package com.zennonor.justpay.webservices;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.zennonor.justpay.callbacks.CSRCallback;
import com.zennonor.justpay.classes.PKCS7Data;
import com.zennonor.justpay.classes.SignedCSR;
import com.zennonor.justpay.util.APIManager;
import com.zennonor.justpay.util.Constants;
import com.zennonor.justpay.util.LPError;

import javax.crypto.SecretKey;

import org.json.JSONObject;

public class CSRRenewService extends AsyncTask<Object, Void, Void>{

    private SecretKey symmetricKey;

    public CSRRenewService() {

    }


    @Override
    public void onPreExecute() {
    }

    @SuppressLint("LongLogTag")
    @Override
    public Void doInBackground(Object... objects) {

        // These casts rely on that order. A wrong type or too few arguments throws before the try
        // block, so the callback is never told.
        String certificateSerial = (String) objects[0];

        PKCS7Data pkcs7Data = (PKCS7Data) objects[1];
        CSRCallback callback = (CSRCallback) objects[2];

        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("certificate_serial", certificateSerial);
            jsonBody.put("csr", pkcs7Data.getContent());

            String url = Constants.LC_SERVER_URL + "api/v2/client/certificate/sign";
            JSONObject response = APIManager.getInstance().getSecuredResponse(url, jsonBody, "PUT");

            // Any status other than success is treated as a failure and must carry an error object
            // with a code and a message. If either is missing, the JSON exception falls to the
            // catch below.
            if (response.getString("status").equals("success")) {
                JSONObject jsonData = response.getJSONObject("data");
                SignedCSR csrResponse = SignedCSR.getInstance().fromJson(jsonData);
                // The callback runs on the AsyncTask worker thread, not the UI thread.
                callback.onSuccess(csrResponse, pkcs7Data.getIdentityAttributes());
            } else {
                callback.onFailed(
                        response.getJSONObject("error").getInt("code"),
                        response.getJSONObject("error").getString("message")
                );
            }

        }catch (Exception e) {
            // Network, JSON and callback exceptions all end here and are reported with the single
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
