package com.zennonor.justpay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidkeystore.AndroidKeyStoreProvider;
import com.zennonor.justpay.callbacks.CreateIdentityCallback;
import com.zennonor.justpay.callbacks.SignMessageCallback;
import com.zennonor.justpay.util.ConfigManager;
import com.zennonor.justpay.util.Constants;
import android.content.Context;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import justpayservice.JustPayService;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.util.encoders.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The JustPay SDK's enrolment and signing against the identity-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LPTrustedSDKTest {

    private JustPayService service;
    private LPTrustedSDK sdk;

    /** Collects one callback of the SDK: code 0 and the signature on success. */
    private static class Result implements CreateIdentityCallback, SignMessageCallback {
        final CountDownLatch done = new CountDownLatch(1);
        int code = -1;
        String signature, message;

        public void onSuccess() {
            code = 0;
            done.countDown();
        }

        public void onSuccess(String signature, String status) {
            this.signature = signature;
            code = "VERIFIED".equals(status) ? 0 : -2;
            done.countDown();
        }

        public void onFailed(int code, String message) {
            this.code = code;
            this.message = message;
            done.countDown();
        }

        Result await() throws InterruptedException {
            assertTrue("no callback", done.await(60, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The platform installs its key store provider before the app starts.
        Security.addProvider(new AndroidKeyStoreProvider());
        service = new JustPayService(0);
        sdk = LPTrustedSDK.getInstance(RuntimeEnvironment.getApplication());
        Constants.LC_SERVER_URL = service.getUrl();
        Constants.JUSTPAY_CERTIFICATE = Constants.KEY_ENCIPHER = Constants.KEY_SIGNER = service.getCertificate();
        sdk.clearAllIdentity();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private Result create(String jpCode) throws InterruptedException {
        Result result = new Result();
        sdk.createIdentity(jpCode, "challenge-1", result);
        return result.await();
    }

    private Result sign(String message) throws InterruptedException {
        Result result = new Result();
        sdk.signMessage(message, result);
        return result.await();
    }

    private X509Certificate issuedCertificate() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        return (X509Certificate) keyStore.getCertificate(Constants.DEFAULT_JP_CODE);
    }

    @Test
    public void anIssuedIdentitySignsUntilItsCertificateIsRevoked() throws Exception {
        assertEquals(102, sign("terms").code);
        assertEquals(205, create("UNKNOWN").code);
        assertEquals(0, create(Constants.DEFAULT_JP_CODE).code);
        assertEquals(206, sign("").code);
        assertEquals(206, sign(null).code);

        // The signature is the terms' CMS SignedData, by the certificate the service issued.
        String terms = "I accept the JustPay terms";
        Result signed = sign(terms);
        assertEquals(0, signed.code);
        X509Certificate issued = issuedCertificate();
        issued.verify(service.getCertificate().getPublicKey());
        CMSSignedData signature = new CMSSignedData(Base64.decode(signed.signature));
        SignerInformation signer = signature.getSignerInfos().iterator().next();
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(issued)));
        assertArrayEquals(terms.getBytes(), (byte[]) signature.getSignedContent().getContent());

        // While one task runs, another is refused at once and the first goes on.
        Result first = new Result(), second = new Result(), third = new Result();
        sdk.signMessage(terms, first);
        sdk.signMessage(terms, second);
        sdk.createIdentity("challenge-2", third);
        assertEquals(Constants.SERVICE_RUNNING, second.await().message);
        assertEquals(Constants.SERVICE_RUNNING, third.await().message);
        assertEquals(0, first.await().code);

        service.revoke(issued.getSerialNumber());
        assertEquals(302, sign("terms").code);
        assertFalse(sdk.isIdentityExist());
    }

    /** Keeps an identity under this alias whose self-signed certificate has this subject. */
    private static X509Certificate keep(String alias, String subject) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name(subject);
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), name, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        keyStore.setKeyEntry(alias, pair.getPrivate(), null, new X509Certificate[]{certificate});
        return certificate;
    }

    @Test
    public void theConfigurationStatusKeepsIdentitiesItCantReadOrMove() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // An old identity and one under the JP code, with no organisation or unit in their
        // subjects: the device ID is then a new one.
        keep("JustPayIdentity", "CN=old");
        X509Certificate current = keep(Constants.DEFAULT_JP_CODE, "CN=current");
        context.getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE).edit().clear().commit();
        assertTrue(ConfigManager.getInstance().getStatus(context));
        assertEquals(36, Constants.DEVICE_ID.length());

        // The old identity names the JP code, but its key can't be recovered: nothing moves.
        keep("JustPayIdentity", "O=" + Constants.DEFAULT_JP_CODE);
        assertTrue(ConfigManager.getInstance().getStatus(context));
        assertEquals(current, keyStore.getCertificate(Constants.DEFAULT_JP_CODE));
        keyStore.deleteEntry("JustPayIdentity");
    }
}
