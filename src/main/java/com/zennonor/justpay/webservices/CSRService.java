/*
 * Sends a certificate signing request on a background thread by posting a challenge and a CSR. It
 * then hands the signed result plus the CSR's identity attributes to the callback, or passes on an
 * error code and message.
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

public class CSRService extends AsyncTask<Object, Void, Void>{

    private SecretKey symmetricKey;

    public CSRService() {

    }


    @Override
    public void onPreExecute() {
    }

    @SuppressLint("LongLogTag")
    @Override
    public Void doInBackground(Object... objects) {

        // Arguments are read as challenge, PKCS7 data, callback. A wrong type or too few arguments
        // throws outside the try, and the callback is not called.
        String challenge = (String) objects[0];
        PKCS7Data pkcs7Data = (PKCS7Data) objects[1];
        CSRCallback callback = (CSRCallback) objects[2];

        try {

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("challenge", challenge);
            jsonBody.put("csr", pkcs7Data.getContent());

            String url = Constants.LC_SERVER_URL + "api/v2/client/certificate/sign";
            // This is the same endpoint the renewal task uses, but here the method is POST and the
            // body carries a challenge instead of a certificate serial.
            JSONObject response = APIManager.getInstance().getSecuredResponse(url, jsonBody, "POST");

            // A non-success response needs error.code and error.message; if they are missing, the
            // failure is reported through the generic path below.
            if (response.getString("status").equals("success")) {
                JSONObject jsonData = response.getJSONObject("data");
                SignedCSR csrResponse = SignedCSR.getInstance().fromJson(jsonData);
                // This runs on the worker thread, so the callback must not touch UI views
                // directly.
                callback.onSuccess(csrResponse, pkcs7Data.getIdentityAttributes());
            } else {
                callback.onFailed(
                        response.getJSONObject("error").getInt("code"),
                        response.getJSONObject("error").getString("message")
                );
            }

        }catch (Exception e) {
            // Any exception from the request, the JSON parsing or the callbacks above is reported
            // with the generic exception code.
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
