package justpayservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.util.encoders.Base64;
import org.jscep.message.CertRep;
import org.jscep.message.PkcsPkiEnvelopeDecoder;
import org.jscep.message.PkcsPkiEnvelopeEncoder;
import org.jscep.message.PkcsReq;
import org.jscep.message.PkiMessageDecoder;
import org.jscep.message.PkiMessageEncoder;
import org.jscep.transaction.Nonce;
import org.jscep.util.CertificationRequestUtils;
import org.json.JSONObject;

/**
 * Stand-in for the JustPay identity service (a sign-in-like service that can't be had here), for
 * the JustPay SDK (com.zennonor.justpay): an HTTP server on 127.0.0.1 with the SDK's five endpoints
 * under api/v2/client/ (identity; certificate/sign, POST and PUT; certificate; certificate/status)
 * and its envelope: the request is {"data":"A:B"}, A the Base64 AES/ECB cipher text of the request
 * JSON, B the Base64 RSA cipher text of the Base64 AES key; reply data is AES-encrypted with that
 * key. A test CA, whose key and certificate are made at start, opens the SCEP request, signs the
 * CSR it carries and answers with a SCEP CertRep; its certificate serves as the SDK's
 * JUSTPAY_CERTIFICATE, KEY_ENCIPHER and KEY_SIGNER. Status is answered from the certificates it
 * issued and that were uploaded back.
 */
public class JustPayService {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final HttpServer server;
    private final KeyPair caKeys;
    private final X509Certificate caCertificate;
    private final SecureRandom random = new SecureRandom();
    // challenge -> the identity given for it
    private final Map<String, JSONObject> identities = new ConcurrentHashMap<>();
    // certificate id -> certificate signed but not uploaded yet
    private final Map<String, X509Certificate> signed = new ConcurrentHashMap<>();
    // serial -> uploaded certificate
    private final Map<BigInteger, X509Certificate> issued = new ConcurrentHashMap<>();
    private final Set<BigInteger> revoked = ConcurrentHashMap.newKeySet();

    /** Makes the CA and starts serving on 127.0.0.1:port (0 takes a free port). */
    public JustPayService(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        caKeys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=JustPay Test CA");
        long now = System.currentTimeMillis();
        caCertificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.ONE, new Date(now - DAY), new Date(now + 3650 * DAY), name, caKeys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v2/client/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public X509Certificate getCertificate() {
        return caCertificate;
    }

    /** Revokes an issued certificate: its status becomes "R". */
    public void revoke(BigInteger serial) {
        revoked.add(serial);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            reply = reply(exchange);
        } catch (Exception e) {
            reply = "{\"status\":\"failed\",\"error\":{\"code\":400,\"message\":"
                    + JSONObject.quote(String.valueOf(e.getMessage())) + "}}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Opens the envelope, answers the call and seals the answer's data with the request's key. */
    private String reply(HttpExchange exchange) throws Exception {
        String[] envelope = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8)).getString("data").split(":");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, caKeys.getPrivate());
        SecretKeySpec key = new SecretKeySpec(Base64.decode(new String(rsa.doFinal(Base64.decode(envelope[1])),
                StandardCharsets.US_ASCII)), "AES");
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, key);
        JSONObject request = new JSONObject(new String(aes.doFinal(Base64.decode(envelope[0])), StandardCharsets.UTF_8));

        JSONObject data = answer(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), request);
        JSONObject reply = new JSONObject().put("status", "success");
        if (data != null) {
            aes.init(Cipher.ENCRYPT_MODE, key);
            reply.put("data", Base64.toBase64String(aes.doFinal(data.toString().getBytes(StandardCharsets.UTF_8))));
        }
        return reply.toString();
    }

    private JSONObject answer(String call, JSONObject request) throws Exception {
        switch (call) {
            case "POST /api/v2/client/identity":
                return identity(request);
            case "POST /api/v2/client/certificate/sign":
                if (!identities.containsKey(request.getString("challenge"))) {
                    throw new IllegalArgumentException("Unknown challenge");
                }
                return sign(request.getString("csr"), null);
            case "PUT /api/v2/client/certificate/sign":
                X509Certificate current = issued.get(new BigInteger(request.getString("certificate_serial"), 16));
                if (current == null || revoked.contains(current.getSerialNumber())) {
                    throw new IllegalArgumentException("Unknown certificate");
                }
                return sign(request.getString("csr"), current);
            case "POST /api/v2/client/certificate":
                X509Certificate certificate = signed.get(request.getString("certificate_id"));
                if (certificate == null || !Base64.toBase64String(certificate.getEncoded()).equals(request.getString("certificate_pem"))) {
                    throw new IllegalArgumentException("Unknown certificate");
                }
                signed.remove(request.getString("certificate_id"));
                issued.put(certificate.getSerialNumber(), certificate);
                return null;
            case "POST /api/v2/client/certificate/status":
                return new JSONObject().put("certificate_state", status(new BigInteger(request.getString("certificate_serial"), 16)));
            default:
                throw new IllegalArgumentException("No such service: " + call);
        }
    }

    /** The identity for a challenge (the same one each time it is asked), in the requested JP code. */
    private JSONObject identity(JSONObject request) throws Exception {
        String challenge = request.getString("challenge");
        if (challenge.trim().isEmpty()) {
            throw new IllegalArgumentException("Invalid challenge");
        }
        JSONObject identity = identities.get(challenge);
        if (identity == null) {
            int user = identities.size() + 1;
            identity = new JSONObject().put("user_id", String.valueOf(user)).put("user_name", "user" + user)
                    .put("email_id", "user" + user + "@example.com").put("mobile_no", String.format("07%08d", user));
            identities.put(challenge, identity);
        }
        return new JSONObject(identity.toString()).put("justpay_code", request.getString("justpay_code"))
                .put("device_id", request.getString("device_id"));
    }

    /**
     * Opens the SCEP PKCSReq, issues a certificate for the CSR in it and answers with a CertRep
     * enveloped to the request's signer. A renewal must be signed by the current certificate and
     * keep its key.
     */
    private JSONObject sign(String csr, X509Certificate current) throws Exception {
        CMSSignedData message = new CMSSignedData(Base64.decode(csr));
        SignerInformation signer = message.getSignerInfos().iterator().next();
        X509Certificate sender = new JcaX509CertificateConverter().getCertificate(
                (X509CertificateHolder) message.getCertificates().getMatches(signer.getSID()).iterator().next());
        if (current != null && !current.equals(sender)) {
            throw new IllegalArgumentException("Renewal not signed by the current certificate");
        }
        PkcsReq request = (PkcsReq) new PkiMessageDecoder(sender,
                new PkcsPkiEnvelopeDecoder(caCertificate, caKeys.getPrivate())).decode(message);
        PKCS10CertificationRequest pkcs10 = request.getMessageData();
        PublicKey publicKey = CertificationRequestUtils.getPublicKey(pkcs10);
        if (!pkcs10.isSignatureValid(new JcaContentVerifierProviderBuilder().build(publicKey))
                || (current != null && !current.getPublicKey().equals(publicKey))) {
            throw new IllegalArgumentException("Invalid certificate request");
        }

        long now = System.currentTimeMillis();
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                caCertificate, new BigInteger(63, random).add(BigInteger.ONE), new Date(now - DAY), new Date(now + 365 * DAY),
                pkcs10.getSubject(), publicKey).build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())));

        CMSSignedDataGenerator certsOnly = new CMSSignedDataGenerator();
        certsOnly.addCertificates(new JcaCertStore(Collections.singletonList(certificate)));
        CertRep reply = new CertRep(request.getTransactionId(), Nonce.nextNonce(), request.getSenderNonce(),
                certsOnly.generate(new CMSAbsentContent()));
        CMSSignedData encoded = new PkiMessageEncoder(caKeys.getPrivate(), caCertificate,
                new PkcsPkiEnvelopeEncoder(sender)).encode(reply);

        String certificateId = UUID.randomUUID().toString();
        signed.put(certificateId, certificate);
        return new JSONObject().put("signed_csr", Base64.toBase64String(encoded.getEncoded()))
                .put("certificate_id", certificateId);
    }

    /** V valid; VR in its last 30 days (renew); E expired; R revoked; I never issued here. */
    private String status(BigInteger serial) {
        X509Certificate certificate = issued.get(serial);
        if (certificate == null) {
            return "I";
        }
        long left = certificate.getNotAfter().getTime() - System.currentTimeMillis();
        return revoked.contains(serial) ? "R" : left < 0 ? "E" : left < 30 * DAY ? "VR" : "V";
    }
}
