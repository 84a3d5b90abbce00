/*
 * Pairs the Base64 CMS request text built by PKCSUtil.generatePKCS7CSR with the
 * IdentityAttributes, whose private key and certificate must be kept to decode the reply.
 */
package com.zennonor.justpay.classes;

public class PKCS7Data {

    public String content;
    public IdentityAttributes identityAttributes;

    public PKCS7Data(String content, IdentityAttributes identityAttributes) {
        this.content = content;
        this.identityAttributes = identityAttributes;
    }

    public String getContent() {
        return content;
    }

    public IdentityAttributes getIdentityAttributes() {
        return identityAttributes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIdentityAttributes(IdentityAttributes identityAttributes) {
        this.identityAttributes = identityAttributes;
    }
}
