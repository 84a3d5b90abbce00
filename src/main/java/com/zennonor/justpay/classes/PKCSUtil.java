package com.zennonor.justpay.classes;

import com.lannofen.Base64Coder;
import com.lannofen.CertificateBuilder;
import com.lannofen.CertificateConverter;
import com.lannofen.CertificateEntry;
import com.lannofen.CertRequest;
import com.lannofen.CertRequestBuilder;
import com.lannofen.ChallengePassword;
import com.lannofen.Pkcs10RequestBuilder;
import com.lannofen.PkcsMessage;
import com.lannofen.ResourceFactory;
import com.lannofen.SignerBuilder;
import com.zennonor.justpay.util.Constants;
import com.zennonor.justpay.util.jscep.message.CertRep;
import com.zennonor.justpay.util.jscep.message.PkcsPkiEnvelopeDecoder;
import com.zennonor.justpay.util.jscep.message.PkcsPkiEnvelopeEncoder;
import com.zennonor.justpay.util.jscep.message.PkcsReq;
import com.zennonor.justpay.util.jscep.message.PkiMessageDecoder;
import com.zennonor.justpay.util.jscep.message.PkiMessageEncoder;
import com.zennonor.justpay.util.jscep.transaction.Nonce;
import com.zennonor.justpay.util.jscep.transaction.PkiStatus;
import com.zennonor.justpay.util.jscep.transaction.TransactionId;
import com.zennonor.justpay.util.jscep.util.CertStoreUtils;
import com.zennonor.justpay.util.jscep.x509.X509Util;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

public class PKCSUtil {

    private static PKCSUtil pkcsUtil = null;

    private final int KEY_LENGTH = 1024;

    public PKCSUtil() {
    }

    private X500Principal createPrincipal(Identity identity) {

        String commonName = "CN=" + identity.getUserId() + "-" + identity.getUserName();
        String organizationName = "O=" + identity.getJustPayCode();
        String deviceID = "OU=Android-" + identity.getDeviceId();
        String emailId = "emailaddress=" + identity.getEmailId();
        String initials = "L=" + Constants.PACKAGE;
        String phoneNo = "1.2.840.113549.1.9.8=" + identity.getMobileNo();

        String entityName = commonName + "," + organizationName + "," + deviceID + "," + "C=LK" + "," + emailId + "," + initials + "," + phoneNo;
        X500Principal principal = new X500Principal(entityName);
        return principal;
    }

    private CertRequest generatePKCS10CSR(X500Principal subject, PrivateKey privateKey, PublicKey publicKey, String password) {

        CertRequest pkcs10Request = null;
        CertRequestBuilder csrBuilder = null;

        try {

            csrBuilder = new Pkcs10RequestBuilder(subject, publicKey);
            ChallengePassword pwd = new ChallengePassword(password);
            csrBuilder.addAttribute(ResourceFactory.CHALLENGE_PASSWORD, pwd);

            //Create the PKCS#10 Request
            pkcs10Request = csrBuilder.build(new SignerBuilder("SHA256withRSA").build(privateKey));
            return pkcs10Request;
        } catch (Exception e) {
            return null;
        }
    }

    private X509Certificate generateSelfSignedCertificate(X500Principal subject, X500Principal issuer, PrivateKey privateKey, PublicKey publicKey) {

        CertificateEntry certEntry = null;
        CertificateBuilder certBuilder = null;

        try {

            // Valid for one year (365 days in milliseconds)
            certBuilder = new CertificateBuilder(subject, BigInteger.valueOf(1), new Date(System.currentTimeMillis()), new Date(System.currentTimeMillis() + 31536000000L), issuer, publicKey);
            //Create the Self-Signed Certificate
            certEntry = certBuilder.build(new SignerBuilder("SHA256withRSA").build(privateKey));

            //Re-encode to X.509v3
            CertificateConverter certConverter = new CertificateConverter();
            return certConverter.convert(certEntry);
        } catch (Exception e) {
            return null;
        }
    }

    private PkiMessageDecoder getDecoder(final X509Certificate certificate, final PrivateKey key, final X509Certificate signer) {
        final PkcsPkiEnvelopeDecoder decoder = new PkcsPkiEnvelopeDecoder(certificate, key);
        return new PkiMessageDecoder(decoder, signer);
    }

    public static PKCSUtil getInstance() {
        if (pkcsUtil == null) {
            pkcsUtil = new PKCSUtil();
        }
        return pkcsUtil;
    }

    public X509Certificate convertToX509Cert(String pemCertificate) {

        X509Certificate certificate = null;

        try {

            byte[] certBytes = Base64Coder.decode(pemCertificate);
            // Produce a certificate from the pem string
            CertificateFactory factory = CertificateFactory.getInstance("X509");

            java.io.InputStream in = new ByteArrayInputStream(certBytes);
            certificate = (X509Certificate) factory.generateCertificate(in);
        } catch (CertificateException e) {
        }
        return certificate;
    }

    public X509Certificate extractSignedCertificate(String signedCSR, IdentityAttributes identityAttributes) {

        X509Certificate certificate = null;

        try {

            final PkiMessageDecoder decoder = getDecoder(identityAttributes.getCertificate(), identityAttributes.getPrivateKey(), Constants.KEY_SIGNER);
            //Receive newly generated certificate
            final CertRep certRep = (CertRep) decoder.decode(new PkcsMessage(Base64Coder.decode(signedCSR)));
            if (certRep.getPkiStatus() == PkiStatus.SUCCESS) {
                final CertStore store = CertStoreUtils.fromSignedData((PkcsMessage) certRep.getMessageData());
                final Certificate[] x509Certs = new Certificate[1];
                Collection<? extends Certificate> x509 = store.getCertificates(null);
                for (Certificate c : x509) {
                    x509Certs[0] = c;
                }

                certificate = (X509Certificate) x509Certs[0];
            }
        } catch (Exception e) {
        }

        return certificate;
    }

    public PKCS7Data generatePKCS7CSR(Identity identity) {

        try {

            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(KEY_LENGTH);
            KeyPair mKeyPair = keyPairGenerator.genKeyPair();

            X500Principal subject = createPrincipal(identity);
            X509Certificate selfSignedCertificate = generateSelfSignedCertificate(subject, subject, mKeyPair.getPrivate(), mKeyPair.getPublic());

            // Define the request encoders.
            final PkcsPkiEnvelopeEncoder envEncoder = new PkcsPkiEnvelopeEncoder(Constants.KEY_ENCIPHER);
            final PkiMessageEncoder encoder = new PkiMessageEncoder(mKeyPair.getPrivate(), selfSignedCertificate, envEncoder);

            // Generate PKCS#10 Certificate Signing Request
            final CertRequest request = generatePKCS10CSR(subject, mKeyPair.getPrivate(), mKeyPair.getPublic(), "");

            final TransactionId transId = TransactionId.createTransactionId(X509Util.getPublicKey(request), "SHA-1");
            final PkcsReq pkcsReq = new PkcsReq(transId, Nonce.nextNonce(), request);

            final PkcsMessage message = encoder.encode(pkcsReq);
            final String encrypted_CSR = new String(Base64Coder.encode(message.getEncoded()));

            IdentityAttributes identityAttributes = new IdentityAttributes(identity.getJustPayCode(), mKeyPair.getPrivate(), selfSignedCertificate);
            return new PKCS7Data(encrypted_CSR, identityAttributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public PKCS7Data generatePKCS7CSR(IdentityAttributes identityAttributes) {

        try {

            final PkcsPkiEnvelopeEncoder envEncoder = new PkcsPkiEnvelopeEncoder(Constants.KEY_ENCIPHER);
            final PkiMessageEncoder encoder = new PkiMessageEncoder(identityAttributes.getPrivateKey(), identityAttributes.getCertificate(), envEncoder);

            X500Principal subject = identityAttributes.getCertificate().getSubjectX500Principal();
            PublicKey publicKey = identityAttributes.getCertificate().getPublicKey();

            final CertRequest request = generatePKCS10CSR(subject, identityAttributes.getPrivateKey(), publicKey, "");
            final TransactionId transId = TransactionId.createTransactionId(X509Util.getPublicKey(request), "SHA-1");
            final PkcsReq pkcsReq = new PkcsReq(transId, Nonce.nextNonce(), request);

            final PkcsMessage message = encoder.encode(pkcsReq);
            final String encrypted_CSR = new String(Base64Coder.encode(message.getEncoded()));

            return new PKCS7Data(encrypted_CSR, identityAttributes);
        } catch (Exception e) {
            return null;
        }
    }

    public String getPEM(X509Certificate x509Certificate) {

        String pemCert = "";

        try {

            byte[] derCert = x509Certificate.getEncoded();
            byte[] pemCertPre = Base64Coder.encode(derCert);
            pemCert = new String(pemCertPre, "UTF-8");
        } catch (Exception e) {
        }

        return pemCert;
    }

}
