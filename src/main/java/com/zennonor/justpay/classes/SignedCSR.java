/*
 * Holds the signed_csr and certificate_id strings read from a JSON object, and offers a lazily
 * created shared instance.
 */
package com.zennonor.justpay.classes;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedCSR {

    private static SignedCSR instance;
    public String signedCSR;
    public String certificateId;

    public SignedCSR(){

    }

    public SignedCSR(String signedCSR, String certificateId) {
        this.signedCSR = signedCSR;
        this.certificateId = certificateId;
    }

    public static SignedCSR getInstance(){
        if(instance==null){
            instance = new SignedCSR();
        }

        return  instance;
    }

    /**
     * Builds a new object rather than filling this one, so the shared instance serves only as a
     * factory. getString throws when either key is missing, and then null is returned.
     */
    public SignedCSR fromJson(JSONObject jsonObject){

        SignedCSR signedCSR = new SignedCSR();

        try {
            signedCSR.signedCSR = jsonObject.getString("signed_csr");
            signedCSR.certificateId = jsonObject.getString("certificate_id");

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return signedCSR;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public String getSignedCSR() {
        return signedCSR;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public void setSignedCSR(String signedCSR) {
        this.signedCSR = signedCSR;
    }


}
