/*
 * Builds SCEP certificate enrolment messages and reads the replies. generatePKCS7CSR either
 * creates a new RSA key pair and self-signed certificate for an Identity, or reuses the key and
 * certificate in IdentityAttributes. It then wraps a signed PKCS#10 request in a CMS message
 * signed with that key and enveloped for Constants.KEY_ENCIPHER, and returns the Base64 text
 * together with the attributes. The caller must keep those attributes, because
 * extractSignedCertificate needs the same key and certificate to open the reply, which it checks
 * against Constants.KEY_SIGNER. getPEM and convertToX509Cert turn certificates into bare Base64
 * DER text and back.
 */
package com.zennonor.justpay.classes;

import com.zennonor.justpay.util.Constants;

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

import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.util.encoders.Base64;
import org.jscep.message.CertRep;
import org.jscep.message.PkcsPkiEnvelopeDecoder;
import org.jscep.message.PkcsPkiEnvelopeEncoder;
import org.jscep.message.PkcsReq;
import org.jscep.message.PkiMessageDecoder;
import org.jscep.message.PkiMessageEncoder;
import org.jscep.transaction.Nonce;
import org.jscep.transaction.PkiStatus;
import org.jscep.transaction.TransactionId;
import org.jscep.util.CertificationRequestUtils;
import org.jscep.util.SignedDataUtils;

public class PKCSUtil {

    private static PKCSUtil pkcsUtil = null;

    /**
     * RSA modulus size in bits for the key pairs created by generatePKCS7CSR(Identity).
     */
    private final int KEY_LENGTH = 2048;

    public PKCSUtil() {
    }

    /**
     * Builds a comma-separated subject DN in the fixed order CN, O, OU, C, emailaddress, L and
     * then a numeric OID attribute, escaping each value. For example, user id 42 and user name Ann
     * give CN=42-Ann. String concatenation and String.valueOf turn null fields into the text
     * "null" instead of failing.
     */
    private X500Principal createPrincipal(Identity identity) {

        String commonName = "CN=" + escapeDnValue(identity.getUserId() + "-" + identity.getUserName());
        String organizationName = "O=" + escapeDnValue(String.valueOf(identity.getJustPayCode()));
        String deviceID = "OU=" + escapeDnValue("Android-" + identity.getDeviceId());
        String emailId = "emailaddress=" + escapeDnValue(String.valueOf(identity.getEmailId()));
        String initials = "L=" + escapeDnValue(String.valueOf(Constants.PACKAGE));
        String phoneNo = "1.2.840.113549.1.9.8=" + escapeDnValue(String.valueOf(identity.getMobileNo()));

        String entityName = commonName + "," + organizationName + "," + deviceID + "," + "C=LK" + "," + emailId + "," + initials + "," + phoneNo;
        return new X500Principal(entityName);
    }

    /**
     * Backslash-escapes DN special characters anywhere in the value, a leading '#' or space, and a
     * trailing space. For example, "a,b " becomes "a\,b\ " and "#x" becomes "\#x". A single space
     * is escaped once because the checks are joined with or, and an empty string stays empty.
     */
    private static String escapeDnValue(String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (",+\"\\<>;=".indexOf(ch) >= 0 || (i == 0 && (ch == '#' || ch == ' ')) || (i == value.length() - 1 && ch == ' ')) {
                sb.append('\\');
            }
            sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * Signs the request with SHA256withRSA using privateKey, which must match publicKey, and
     * stores password as a challengePassword attribute. Any failure returns null instead of
     * throwing.
     */
    private PKCS10CertificationRequest generatePKCS10CSR(X500Principal subject, PrivateKey privateKey, PublicKey publicKey, String password) {

        PKCS10CertificationRequest pkcs10Request = null;
        PKCS10CertificationRequestBuilder csrBuilder = null;

        try {

            csrBuilder = new JcaPKCS10CertificationRequestBuilder(subject, publicKey);
            DERPrintableString pwd = new DERPrintableString(password);
            csrBuilder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_challengePassword, pwd);

            //Create the PKCS#10 Request
            pkcs10Request = csrBuilder.build(new JcaContentSignerBuilder("SHA256withRSA").build(privateKey));
            return pkcs10Request;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The caller passes the same principal as subject and issuer and signs with the subject's own
     * key. The serial number is fixed at 1 and validity starts at the current time. Returns null
     * on any failure.
     */
    private X509Certificate generateSelfSignedCertificate(X500Principal subject, X500Principal issuer, PrivateKey privateKey, PublicKey publicKey) {

        X509CertificateHolder certEntry = null;
        JcaX509v3CertificateBuilder certBuilder = null;

        try {

            // Valid for one year (365 days in milliseconds)
            certBuilder = new JcaX509v3CertificateBuilder(subject, BigInteger.valueOf(1), new Date(System.currentTimeMillis()), new Date(System.currentTimeMillis() + 31536000000L), issuer, publicKey);
            //Create the Self-Signed Certificate
            certEntry = certBuilder.build(new JcaContentSignerBuilder("SHA256withRSA").build(privateKey));

            //Re-encode to X.509v3
            JcaX509CertificateConverter certConverter = new JcaX509CertificateConverter();
            return certConverter.getCertificate(certEntry);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The envelope decoder opens content encrypted to certificate using key, and the outer decoder
     * verifies the CMS signature against signer.
     */
    private PkiMessageDecoder getDecoder(final X509Certificate certificate, final PrivateKey key, final X509Certificate signer) {
        final PkcsPkiEnvelopeDecoder decoder = new PkcsPkiEnvelopeDecoder(certificate, key);
        return new PkiMessageDecoder(signer, decoder);
    }

    public static PKCSUtil getInstance() {
        if (pkcsUtil == null) {
            pkcsUtil = new PKCSUtil();
        }
        return pkcsUtil;
    }

    /**
     * Expects bare Base64 of DER bytes, the form getPEM produces, so the two round-trip. A
     * CertificateException leaves the result null.
     */
    public X509Certificate convertToX509Cert(String pemCertificate) {

        X509Certificate certificate = null;

        try {

            byte[] certBytes = Base64.decode(pemCertificate);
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

            // Uses the private key and self-signed certificate returned earlier by
            // generatePKCS7CSR, since the decoder opens the reply envelope with that pair.
            final PkiMessageDecoder decoder = getDecoder(identityAttributes.getCertificate(), identityAttributes.getPrivateKey(), Constants.KEY_SIGNER);
            //Receive newly generated certificate
            final CertRep certRep = (CertRep) decoder.decode(new CMSSignedData(Base64.decode(signedCSR)));
            // Only a SUCCESS reply is read; any other status leaves the result null.
            if (certRep.getPkiStatus() == PkiStatus.SUCCESS) {
                final CertStore store = SignedDataUtils.fromSignedData((CMSSignedData) certRep.getMessageData());
                final Certificate[] x509Certs = new Certificate[1];
                Collection<? extends Certificate> x509 = store.getCertificates(null);
                // Picks the issued certificate by matching its public key against the one in the
                // stored certificate. If several match, the last one wins; if none match, the
                // result is null.
                for (Certificate c : x509) {
                    if (c.getPublicKey().equals(identityAttributes.getCertificate().getPublicKey())) {
                        x509Certs[0] = c;
                    }
                }

                certificate = (X509Certificate) x509Certs[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return certificate;
    }

    public PKCS7Data generatePKCS7CSR(Identity identity) {

        try {

            // Each call creates fresh key material. The private key leaves this method only inside
            // the returned IdentityAttributes.
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(KEY_LENGTH);
            KeyPair mKeyPair = keyPairGenerator.genKeyPair();

            X500Principal subject = createPrincipal(identity);
            // A certificate is needed before the CA issues one, because the SCEP encoder signs the
            // message with it and the reply is later decoded against it.
            X509Certificate selfSignedCertificate = generateSelfSignedCertificate(subject, subject, mKeyPair.getPrivate(), mKeyPair.getPublic());

            // Define the request encoders.
            final PkcsPkiEnvelopeEncoder envEncoder = new PkcsPkiEnvelopeEncoder(Constants.KEY_ENCIPHER);
            final PkiMessageEncoder encoder = new PkiMessageEncoder(mKeyPair.getPrivate(), selfSignedCertificate, envEncoder);

            // Generate PKCS#10 Certificate Signing Request
            final PKCS10CertificationRequest request = generatePKCS10CSR(subject, mKeyPair.getPrivate(), mKeyPair.getPublic(), "");

            // The transaction ID is derived with SHA-1 from the request's public key, so repeated
            // requests for one key share an ID, while Nonce.nextNonce gives each message a fresh
            // nonce.
            final TransactionId transId = TransactionId.createTransactionId(CertificationRequestUtils.getPublicKey(request), "SHA-1");
            final PkcsReq pkcsReq = new PkcsReq(transId, Nonce.nextNonce(), request);

            final CMSSignedData message = encoder.encode(pkcsReq);
            // The DER form of the CMS message is Base64-encoded without line breaks or PEM
            // headers.
            final String encrypted_CSR = new String(Base64.encode(message.getEncoded()));

            IdentityAttributes identityAttributes = new IdentityAttributes(identity.getJustPayCode(), mKeyPair.getPrivate(), selfSignedCertificate);
            return new PKCS7Data(encrypted_CSR, identityAttributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a new request for an existing key and certificate, taking the subject and public key
     * from that certificate, so no new key pair is made. Returns null on any failure.
     */
    public PKCS7Data generatePKCS7CSR(IdentityAttributes identityAttributes) {

        try {

            final PkcsPkiEnvelopeEncoder envEncoder = new PkcsPkiEnvelopeEncoder(Constants.KEY_ENCIPHER);
            final PkiMessageEncoder encoder = new PkiMessageEncoder(identityAttributes.getPrivateKey(), identityAttributes.getCertificate(), envEncoder);

            X500Principal subject = identityAttributes.getCertificate().getSubjectX500Principal();
            PublicKey publicKey = identityAttributes.getCertificate().getPublicKey();

            final PKCS10CertificationRequest request = generatePKCS10CSR(subject, identityAttributes.getPrivateKey(), publicKey, "");
            final TransactionId transId = TransactionId.createTransactionId(CertificationRequestUtils.getPublicKey(request), "SHA-1");
            final PkcsReq pkcsReq = new PkcsReq(transId, Nonce.nextNonce(), request);

            final CMSSignedData message = encoder.encode(pkcsReq);
            final String encrypted_CSR = new String(Base64.encode(message.getEncoded()));

            return new PKCS7Data(encrypted_CSR, identityAttributes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns bare Base64 of the DER encoding without BEGIN or END lines, or an empty string if
     * encoding fails.
     */
    public String getPEM(X509Certificate x509Certificate) {

        String pemCert = "";

        try {

            byte[] derCert = x509Certificate.getEncoded();
            byte[] pemCertPre = Base64.encode(derCert);
            pemCert = new String(pemCertPre, "UTF-8");
        } catch (Exception e) {
        }

        return pemCert;
    }

}
