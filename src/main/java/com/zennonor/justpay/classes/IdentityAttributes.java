package com.zennonor.justpay.classes;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * A device identity: its keystore alias (the JP code), private key and certificate.
 */
public class IdentityAttributes {

    private String identityAlias;
    private PrivateKey privateKey;
    private X509Certificate certificate;

    public IdentityAttributes() {
    }

    public IdentityAttributes(String identityAlias, PrivateKey privateKey, X509Certificate certificate) {
        this.identityAlias = identityAlias;
        this.privateKey = privateKey;
        this.certificate = certificate;
    }

    public String getIdentityAlias() {
        return identityAlias;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public void setIdentityAlias(String identityAlias) {
        this.identityAlias = identityAlias;
    }

    public void setPrivateKey(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    public void setCertificate(X509Certificate certificate) {
        this.certificate = certificate;
    }
}
