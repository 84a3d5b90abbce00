/*
 * Stores, reads and removes signing identities in AndroidKeyStore and signs messages with them. An
 * identity is a private key with a one-certificate chain under an alias; every keystore method
 * loads the store afresh, so the class holds no keystore state between calls. signMessage turns a
 * message and an identity into base64 CMS signed data. Errors are printed and swallowed, so
 * callers see "", null, false or an unchanged store instead of an exception, except in
 * removeAllIdentity when the codes are not loaded.
 */
package com.zennonor.justpay.util;

import com.zennonor.justpay.classes.IdentityAttributes;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.encoders.Base64;

public class JustPay {

    private static JustPay justPay;
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";

    public static JustPay getInstance() {
        if(justPay==null) {
            justPay = new JustPay();
        }
        return justPay;
    }

    /**
     * Static, so it needs no instance. Returns "" on any failure, such as null attributes or a key
     * that cannot sign.
     */
    public static String signMessage(String message, IdentityAttributes attributes) {
        String signature = "";
        try {

            java.security.Signature sign = java.security.Signature.getInstance("SHA512withRSA");
            sign.initSign(attributes.getPrivateKey());
            sign.update(message.getBytes());

            X509Certificate issuedCert  = attributes.getCertificate();

            List<X509Certificate> certList = new ArrayList<X509Certificate>();
            // getBytes uses the platform default charset; the signed bytes are these same bytes.
            CMSProcessableByteArray msg       = new CMSProcessableByteArray(message.getBytes());
            certList.add(issuedCert);
            JcaCertStore certs       = new JcaCertStore(certList);

            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();

            JcaContentSignerBuilder jcaContentSignerBuilder = new JcaContentSignerBuilder("SHA512WithRSA");
            // The CMS signature is made by this content signer with SHA-512 and RSA over the
            // identity's key.
            ContentSigner contentSigner = jcaContentSignerBuilder.build(attributes.getPrivateKey());

            JcaDigestCalculatorProviderBuilder jcaSignerInfoGeneratorBuilder = new JcaDigestCalculatorProviderBuilder();
            JcaSignerInfoGeneratorBuilder signerInfoGenerator = new JcaSignerInfoGeneratorBuilder(jcaSignerInfoGeneratorBuilder.build());

            // The signer info names issuedCert, and the certificate store adds that same
            // certificate to the output, so a verifier needs no separate copy.
            generator.addSignerInfoGenerator(signerInfoGenerator.build(contentSigner, issuedCert));
            generator.addCertificates(certs);

            // true encapsulates the message, so the result carries the message itself rather than
            // a detached signature.
            CMSSignedData sigData = generator.generate(msg, true);
            // The DER encoding is base64-encoded; the output is ASCII, so the default-charset
            // String conversion keeps it intact.
            byte[] signatureBytes = Base64.encode(sigData.getEncoded());
            signature =  new String(signatureBytes);

        }catch(Exception exp) {
            String err = exp.getLocalizedMessage();
            exp.printStackTrace();
        }
        return signature;
    }

    /**
     * Example: aliases "a" and "b" build " a b", trimmed to "a b"; the result is "" when the store
     * is empty or cannot be loaded.
     */
    public String getAllAliases() {
        String aliasList = "";
        try{

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            java.util.Enumeration<String> aliases = keyStore.aliases();

            for (;aliases.hasMoreElements();){
                String element = aliases.nextElement();
                aliasList = aliasList + " " + element;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return aliasList.trim();
    }

    /**
     * Returns null when the alias is absent or on any failure, including a ClassCastException when
     * the entry holds no private key.
     */
    public IdentityAttributes getIdentity(String alias) {
        IdentityAttributes attributes = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            if (keyStore.containsAlias(alias)) {
                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
                X509Certificate x509Cert = (X509Certificate) keyStore.getCertificate(alias);

                attributes = new IdentityAttributes();
                attributes.setPrivateKey(privateKeyEntry.getPrivateKey());
                attributes.setCertificate(x509Cert);
                attributes.setIdentityAlias(alias);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return attributes;
    }

    /**
     * null when the alias is absent or the store cannot be loaded.
     */
    public Certificate getIdentityCertificate(String alias) {
        Certificate certificate = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            if (keyStore.containsAlias(alias)) {
                certificate = keyStore.getCertificate(alias);
            }

        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return certificate;
    }

    /**
     * A store that cannot be loaded also gives false, the same as an absent alias.
     */
    public boolean isIdentityExist(String alias) {
        boolean isExist = false;
        try {

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            isExist = keyStore.containsAlias(alias);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return  isExist;
    }

    /**
     * Constants.JP_CODES must be set first, by ConfigManager.readJPJson; a null array throws
     * NullPointerException, which is not caught here.
     */
    public void removeAllIdentity() {
        for(String jp_code : Constants.JP_CODES) {
            removeIdentity(jp_code);
        }
    }

    /**
     * Does nothing when the alias is absent.
     */
    public void removeIdentity(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            if (keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveIdentity(IdentityAttributes identityAttrs) {

        String alias = identityAttrs.getIdentityAlias();
        X509Certificate[] x509Certificates = { identityAttrs.getCertificate() };

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            // An existing entry is deleted before the write, so the alias ends up holding only the
            // given key and certificate.
            if (keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias);
            }


            keyStore.setKeyEntry(alias, identityAttrs.getPrivateKey(),
                    null, x509Certificates);




        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateIdentity(IdentityAttributes identityAttrs) {
        String alias = identityAttrs.getIdentityAlias();
        X509Certificate[] x509Certificates = { identityAttrs.getCertificate() };
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            // No delete first: KeyStore.setKeyEntry replaces whatever the alias already holds.
            keyStore.setKeyEntry(alias, identityAttrs.getPrivateKey(),
                    null, x509Certificates);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
