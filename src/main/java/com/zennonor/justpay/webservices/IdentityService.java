/*
 * Fetches an identity from the server on a background thread by posting a challenge. It builds the
 * identity from the response data and reports it, or an error, to the callback. Arguments are the
 * challenge, then the callback.
 */
package com.zennonor.justpay.webservices;

import android.os.AsyncTask;

import com.zennonor.justpay.callbacks.IdentityCallback;
import com.zennonor.justpay.classes.Identity;
import com.zennonor.justpay.util.APIManager;
import com.zennonor.justpay.util.Constants;
import com.zennonor.justpay.util.LPError;

import java.io.IOException;

import javax.crypto.SecretKey;

import org.json.JSONObject;

public class IdentityService extends AsyncTask<Object, Void, Void>{

    private SecretKey symmetricKey;

    public IdentityService() {

    }


    @Override
    public void onPreExecute() {
    }

    @Override
    public Void doInBackground(Object... objects) {

        String challenge = (String) objects[0];
        // Both casts run before the try, so a wrong argument type throws without calling the
        // callback.
        IdentityCallback callback = (IdentityCallback) objects[1];

        try {

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("challenge", challenge);

            String url = Constants.LC_SERVER_URL + "api/v2/client/identity";
            JSONObject response = APIManager.getInstance().getSecuredResponse(url, jsonBody, "POST");

            // A non-success status must carry error.code and error.message; if they are missing,
            // the second catch reports the generic exception error.
            if (response.getString("status").equals("success")) {
                JSONObject jsonData = response.getJSONObject("data");
                Identity identity = Identity.getInstance().fromJson(jsonData);
                // The callback is invoked on the AsyncTask worker thread.
                callback.onSuccess(identity);
            } else {
                callback.onFailed(
                        response.getJSONObject("error").getInt("code"),
                        response.getJSONObject("error").getString("message")
                );
            }

        }catch (IOException e) {
            // IOException is caught first so transport failures get the server API error code,
            // while every other exception gets the generic code. The two catches cannot be
            // swapped, because catching IOException after Exception does not compile.
            e.printStackTrace();
            LPError error = LPError.ERROR_SERVER_API;
            error.getErrorMessage();
            callback.onFailed(error.getErrorCode(), error.getErrorMessage());
        }catch (Exception e) {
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
