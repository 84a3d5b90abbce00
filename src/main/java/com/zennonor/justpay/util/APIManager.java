/*
 * Sends a JSON request to a server in encrypted form and returns the server's JSON reply with its
 * payload decrypted. The caller's object gains device, platform, package and selected-code fields
 * from Constants, is encrypted under a symmetric key generated for this call, and is sent as the
 * single field "data". When the reply's status is "success", its "data" field is decrypted with
 * that same key and swapped in as a JSON object; any other reply is returned as parsed.
 */
package com.zennonor.justpay.util;

import com.zennonor.justpay.classes.CryptoUtil;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide instance, created on first use; each call keeps its own key in a local variable.
 */
public class APIManager {

    private static APIManager manager;

    public static APIManager getInstance() {
        if(manager==null) {
            manager = new APIManager();
        }
        return manager;
    }

    /**
     * A method of "PUT" sends PUT; any other value, null included, sends POST. Throws on network
     * failure, on a reply that is not JSON, or on a reply without "status".
     */
    public JSONObject getSecuredResponse(String url, JSONObject request, String method) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {

        JSONObject result = null;

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // These writes go into the caller's own object and replace any values it already had under
        // these names.
        request.put("device_id", Constants.DEVICE_ID);
        request.put("platform",  Constants.PLATFORM);
        request.put("package",  Constants.PACKAGE );
        request.put("justpay_code", Constants.SELECTED_JP_CODE);

        // The same key decrypts the reply's data below, so it must not be regenerated between the
        // two steps.
        SecretKey symmetricKey = CryptoUtil.getInstance().genSymmetricKey();//per-request symmetric key
        String secured_request = CryptoUtil.getInstance().getSecuredRequestData(symmetricKey, request.toString());

        JSONObject securedObj = new JSONObject();
        securedObj.put("data", secured_request);
        if(Constants.DEBUG) {
        }
        OkHttpClient client = new OkHttpClient();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        int TIMEOUT = 30;
        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);

        builder.retryOnConnectionFailure(true);

        // Requests go through this client, with 30-second connect, read and write timeouts and
        // retry on connection failure.
        OkHttpClient okHttpClient = builder.build();


        RequestBody body = RequestBody.create(JSON, securedObj.toString());
        Request okRequest;

        if("PUT".equals(method)) {
            okRequest = new Request.Builder().url(url).put(body).build();
        } else {
            okRequest = new Request.Builder().url(url).post(body).build();
        }

        Response response = okHttpClient.newCall(okRequest).execute();
        // The HTTP status code is not checked, so an error reply is still parsed as JSON here.
        String strResponse = response.body().string();
        if(Constants.DEBUG) {
        }
        result = new JSONObject(strResponse);

        // getString throws JSONException when "status" is missing; a status other than "success"
        // returns the reply with any "data" still encrypted.
        if(result.getString("status").equals("success")) {
            if(result.has("data")) {
                String secured_data = result.getString("data");
                JSONObject data = CryptoUtil.getInstance().decryptData(secured_data, symmetricKey.getEncoded());
                if(Constants.DEBUG) {
                }
                result.remove("data");
                // The "data" value changes type from the encrypted String to the decrypted
                // JSONObject.
                result.put("data", data);
            }
        }

        return result;

    }
}
