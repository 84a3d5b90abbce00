package com.zennonor.justpay;

import android.content.Context;

import com.zennonor.justpay.callbacks.CSRCallback;
import com.zennonor.justpay.callbacks.CertificateStatusCallback;
import com.zennonor.justpay.callbacks.CreateIdentityCallback;
import com.zennonor.justpay.callbacks.IdentityCallback;
import com.zennonor.justpay.callbacks.SignMessageCallback;
import com.zennonor.justpay.callbacks.UploadCertificateCallback;
import com.zennonor.justpay.classes.Identity;
import com.zennonor.justpay.classes.IdentityAttributes;
import com.zennonor.justpay.classes.PKCS7Data;
import com.zennonor.justpay.classes.PKCSUtil;
import com.zennonor.justpay.classes.SignedCSR;
import com.zennonor.justpay.util.ConfigManager;
import com.zennonor.justpay.util.Constants;
import com.zennonor.justpay.util.JustPay;
import com.zennonor.justpay.util.LPError;
import com.zennonor.justpay.webservices.CSRRenewService;
import com.zennonor.justpay.webservices.CSRService;
import com.zennonor.justpay.webservices.CertificateStatusService;
import com.zennonor.justpay.webservices.IdentityService;
import com.zennonor.justpay.webservices.UploadCertificateService;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.cert.X509Certificate;

/**
 * Main entry point of Trusted Identity SDK
 */
public class LPTrustedSDK {

    /**
     * The single shared instance. Its isRunning flag is shared by every caller, so only one create
     * or sign flow runs at a time across the app.
     */
    private static LPTrustedSDK lpTrustedSDK;
    private boolean configStatus;
    private boolean isRunning = false;

    private LPTrustedSDK() {
    }

    /**
     * Check whether any task running in the background
     *
     * @return boolean
     */
    private boolean canServiceRun() {
        // Returns true only when no task is running, and sets isRunning in either case. Every
        // caller that gets true must end through identityFailed, identitySuccess, signFailed or
        // signSuccess, since those are the only places that clear the flag.
        boolean status = !isRunning;
        isRunning = true;
        return status;
    }

    /**
     * Request a CSR to get signed CSR from the server
     *
     * @param identity       Identity received from the server
     * @param challenge      Unique challenge string
     * @param callbackCreate Callbacks for create identity service
     */
    private void csr(Identity identity, final String challenge, final CreateIdentityCallback callbackCreate) {
        try {
            // If CSR generation throws, the catch below reports ERROR_EXCEPTION, which also clears
            // isRunning.
            PKCS7Data pkcs7Data = PKCSUtil.getInstance().generatePKCS7CSR(identity);
            // executing csr webservice to get signed pkcs7
            CSRService csrService = new CSRService();
            csrService.execute(challenge, pkcs7Data, new CSRCallback() {
                @Override
                public void onSuccess(SignedCSR signedCSR, IdentityAttributes attributes) {
                    // extracting the certificate from CSR
                    X509Certificate certificate = PKCSUtil.getInstance().extractSignedCertificate(signedCSR.getSignedCSR(), attributes);
                    // A null result means no certificate could be taken from the signed CSR, and
                    // that is reported as ERROR_SCEP.
                    if (null != certificate) {
                        // The new certificate is put on the attributes before upload, so the
                        // upload and the stored identity carry it.
                        attributes.setCertificate(certificate);
                        uploadCertificate(signedCSR.getCertificateId(), certificate, attributes, callbackCreate);
                    } else {
                        identityFailed(callbackCreate, LPError.ERROR_SCEP);
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    identityFailed(callbackCreate, LPError.ERROR_CUSTOM.setValue(code, message));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            identityFailed(callbackCreate, LPError.ERROR_EXCEPTION);
        }
    }

    /**
     * Request a CSR Renew to get signed CSR from the server
     *
     * @param status                 Status of the certificate
     * @param identityAttributes     Identity Attributes of the stored identity
     * @param message                Message to sign
     * @param callbackRenewAndVerify Callbacks for renew and verify service
     */
    private void csrRenew(final String status, IdentityAttributes identityAttributes, final String message, final SignMessageCallback callbackRenewAndVerify) {
        try {
            PKCS7Data pkcs7Data = PKCSUtil.getInstance().generatePKCS7CSR(identityAttributes);
            // The serial number is sent as uppercase hex, e.g. serial 48879 becomes "BEEF". The
            // same conversion is used for the status check, so both services see the same form.
            BigInteger biguinteger = new BigDecimal(identityAttributes.getCertificate().getSerialNumber()).toBigInteger();
            String serialNumber = "" + biguinteger.toString(16).toUpperCase();

            CSRRenewService csrRenewService = new CSRRenewService();
            csrRenewService.execute(serialNumber, pkcs7Data, new CSRCallback() {
                @Override
                public void onSuccess(SignedCSR signedCSR, IdentityAttributes attributes) {
                    // Extracting the certificate from signedCSR.
                    X509Certificate certificate = PKCSUtil.getInstance().extractSignedCertificate(signedCSR.getSignedCSR(), attributes);

                    if (null != certificate) {
                        attributes.setCertificate(certificate);

                        uploadRenewedCertificate(status, message, signedCSR.getCertificateId(),
                                certificate, attributes, callbackRenewAndVerify);

                    } else {
                        signFailed(callbackRenewAndVerify, LPError.ERROR_SCEP);
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    signFailed(callbackRenewAndVerify, LPError.ERROR_CUSTOM.setValue(code, message));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            signFailed(callbackRenewAndVerify, LPError.ERROR_EXCEPTION);
        }
    }

    /**
     * Request an Identity from the server
     *
     * @param challenge      Unique challenge string
     * @param callbackCreate Callbacks for create identity service
     */
    private void getIdentityAttributes(final String challenge, final CreateIdentityCallback callbackCreate) {
        // requesting an identity from the server
        IdentityService identityService = new IdentityService();
        identityService.execute(challenge, new IdentityCallback() {
            @Override
            public void onSuccess(Identity identity) {
                csr(identity, challenge, callbackCreate);
            }

            @Override
            public void onFailed(int code, String message) {
                identityFailed(callbackCreate, LPError.ERROR_CUSTOM.setValue(code, message));
            }
        });
    }

    /**
     * Get instance of the SDK
     *
     * @param context Activity context
     * @return SDK instance
     */
    public static LPTrustedSDK getInstance(Context context) {
        if (null == lpTrustedSDK) {
            lpTrustedSDK = new LPTrustedSDK();
            lpTrustedSDK.isRunning = false;
        }
        // init runs on every getInstance call. Once configStatus is true it stays true, because
        // init short-circuits on it and never reads the config again.
        lpTrustedSDK.configStatus = lpTrustedSDK.init(context.getApplicationContext());
        return lpTrustedSDK;
    }

    /**
     * Create identity service failed method
     *
     * @param callbackCreate Callbacks for create identity service
     * @param error          Type of error as LPError
     */
    private void identityFailed(CreateIdentityCallback callbackCreate, LPError error) {
        // isRunning is cleared before the callback runs, so the callback itself can start a new
        // task.
        isRunning = false;
        callbackCreate.onFailed(error.getErrorCode(), error.getErrorMessage());
    }

    /**
     * Create identity service success method
     *
     * @param callbackCreate Callbacks for create identity service
     */
    private void identitySuccess(CreateIdentityCallback callbackCreate) {
        // Cleared before onSuccess for the same reason as in identityFailed.
        isRunning = false;
        callbackCreate.onSuccess();
    }

    /**
     * Initializing the configuration data
     *
     * @param context Activity context
     * @return Boolean configuration data status
     */
    private boolean init(Context context) {

        boolean status = false;
        // Checking whether the configuration file is parsed or not.
        if (lpTrustedSDK.configStatus || ConfigManager.getInstance().getStatus(context)) {
            status = true;
        } else {
            LPError.ERROR_JSON_FILE_MISSING_OR_INVALID_JSON.getErrorMessage();
        }

        return status;
    }

    /**
     * Sign message failed method
     *
     * @param callbackAndVerify Callbacks for sign and verify service
     * @param error             Type of error as LPError
     */
    private void signFailed(SignMessageCallback callbackAndVerify, LPError error) {
        // Cleared before the callback so a new sign or create call from inside it is accepted.
        isRunning = false;
        if (null != callbackAndVerify)
            callbackAndVerify.onFailed(error.getErrorCode(), error.getErrorMessage());
    }

    /**
     * Sign message success method
     *
     * @param callbackAndVerify Callbacks for sign and verify service
     * @param signature         JustPay signature
     * @param status            Status of the certificate
     */
    private void signSuccess(SignMessageCallback callbackAndVerify, final String signature, String status) {
        // Cleared before onSuccess so the caller can start the next task from the callback.
        isRunning = false;
        callbackAndVerify.onSuccess(signature, status);
    }

    /**
     * Uploading the certificate to the server
     *
     * @param certificateId     Certificate ID from the signed CSR
     * @param certificate       Certificate data of the identity
     * @param identityAttribute All identity attribute data of the identity
     * @param callbackCreate    Callbacks for create identity service
     */
    private void uploadCertificate(String certificateId,
                                   final X509Certificate certificate,
                                   final IdentityAttributes identityAttribute,
                                   final CreateIdentityCallback callbackCreate) {
        // getting PEM encoded certificate data as string.
        String certificate_PEM = PKCSUtil.getInstance().getPEM(certificate);
        //uploading to the server.
        UploadCertificateService uploadService = new UploadCertificateService();
        uploadService.execute(certificateId, certificate_PEM, identityAttribute, new UploadCertificateCallback() {
            @Override
            public void onSuccess(IdentityAttributes identityAttributes) {
                // The identity is stored locally only after the server accepts the upload. On
                // failure nothing is saved, and createIdentity can be retried.
                JustPay.getInstance().saveIdentity(identityAttributes);
                identitySuccess(callbackCreate);
            }

            @Override
            public void onFailed(int code, String message) {
                identityFailed(callbackCreate, LPError.ERROR_CUSTOM.setValue(code, message));
            }
        });
    }

    /**
     * Upload renewed certificate to the server
     *
     * @param status                Status of the certificate
     * @param message               Message to sign
     * @param certificateId         Certificate ID from the signed CSR
     * @param certificate           Renewed certificate
     * @param identityAttributes    Identity Attribute of the identity
     * @param callbackAndVerify     Callbacks for sign and verify service
     */
    private void uploadRenewedCertificate(final String status, final String message,
                                          String certificateId, final X509Certificate certificate,
                                          final IdentityAttributes identityAttributes,
                                          final SignMessageCallback callbackAndVerify) {

        // getting PEM encoded certificate data as string.
        String certificate_PEM = PKCSUtil.getInstance().getPEM(certificate);

        UploadCertificateService uploadService = new UploadCertificateService();
        uploadService.execute(certificateId, certificate_PEM, identityAttributes, new UploadCertificateCallback() {
            @Override
            public void onSuccess(IdentityAttributes identityAttribute) {
                // The stored identity is replaced with the renewed one before signing, so later
                // signs use the new certificate.
                JustPay.getInstance().updateIdentity(identityAttribute);
                // Only "ER" delivers the signature here, because for "VR" the caller already
                // received it before the renewal started; "VR" only ends the task.
                if (status.equals("ER")) {
                    signSuccess(callbackAndVerify, JustPay.signMessage(message, identityAttribute), "VERIFIED");
                } else {
                    isRunning = false;
                }
            }

            @Override
            public void onFailed(int code, String message) {
                signFailed(callbackAndVerify, LPError.ERROR_CUSTOM.setValue(code, message));
            }
        });
    }

    /**
     * Validate identity and process the certificate
     *
     * @param message            Message to sign
     * @param identityAttributes Identity Attribute of the identity
     * @param callbackAndVerify  Callbacks for sign and verify service
     */
    private void validateIdentityAndSign(final String message, final IdentityAttributes identityAttributes, final SignMessageCallback callbackAndVerify) {

        // Same hex form as in csrRenew, e.g. 255 becomes "FF".
        BigInteger biguinteger = new BigDecimal(identityAttributes.getCertificate().getSerialNumber()).toBigInteger();
        String serialNumber = "" + biguinteger.toString(16).toUpperCase();

        final CertificateStatusService certificateStatus = new CertificateStatusService();
        certificateStatus.execute(serialNumber, new CertificateStatusCallback() {
            @Override
            public void onFailed(int code, String message) {
                signFailed(callbackAndVerify, LPError.ERROR_CUSTOM.setValue(code, message));
            }

            @Override
            public void onSuccess(String status) {
                switch (status) {
                    // Status codes come from the certificate status service. Only "V", "VR" and
                    // "ER" lead to a signature; any other value fails.
                    case "V":    //code is V : identity → verified
                        signSuccess(callbackAndVerify, JustPay.signMessage(message, identityAttributes), "VERIFIED");
                        break;
                    case "VR": // code is VR -> identity → verified_renewed
                        // The signature goes straight to the callback without clearing isRunning.
                        // The renewal then runs without the caller's callback, so a renewal
                        // failure only clears isRunning.
                        callbackAndVerify.onSuccess(JustPay.signMessage(message, identityAttributes), "VERIFIED");
                        csrRenew("VR", identityAttributes, message, null);
                        break;
                    // No signature is sent yet. uploadRenewedCertificate signs with the renewed
                    // attributes once the server accepts the new certificate.
                    case "ER": // code is ER -> identity -> expired and renewed
                        csrRenew("ER", identityAttributes, message, callbackAndVerify);
                        break;
                    // Revoked, expired and invalid identities are removed from local storage
                    // before the failure is reported. A later isIdentityExist then returns false,
                    // so createIdentity can run again.
                    case "R":    // code is R: identity → revoked
                        clearIdentity(identityAttributes.getIdentityAlias());
                        signFailed(callbackAndVerify, LPError.ERROR_CERTIFICATE_REVOKED);
                        break;
                    case "E":    // code is E -> identity -> expired
                        clearIdentity(identityAttributes.getIdentityAlias());
                        signFailed(callbackAndVerify, LPError.ERROR_CERTIFICATE_EXPIRED);
                        break;
                    case "I":    // code is I -> identity → invalid
                        clearIdentity(identityAttributes.getIdentityAlias());
                        signFailed(callbackAndVerify, LPError.ERROR_CERTIFICATE_INVALID);
                        break;
                    // Any other status, including an empty one, is treated as an unknown identity.
                    default:    // incorrect identity (identity is not found)
                        signFailed(callbackAndVerify, LPError.ERROR_IDENTITY_NOT_FOUND);
                        break;
                }
            }
        });
    }

    /**
     * Remove all created identities from the local storage
     */
    public void clearAllIdentity() {
        // Every configured code is tried. Codes with no stored identity are skipped by
        // clearIdentity.
        for (String identity : Constants.JP_CODES) {
            clearIdentity(identity);
        }
    }

    /**
     * Remove identity of the default code from the local storage
     */
    public void clearIdentity() {
        clearIdentity(Constants.DEFAULT_JP_CODE);
    }

    /**
     * Remove identity based on the code from the local storage
     *
     * @param jpCode jpCode of the identity as string
     */
    public void clearIdentity(String jpCode) {
        // Existence is checked first, so clearing a code with no identity does nothing.
        if (JustPay.getInstance().isIdentityExist(jpCode))
            JustPay.getInstance().removeIdentity(jpCode);
    }

    /**
     * Create identity for the default code
     *
     * @param challenge      Unique challenge string
     * @param callbackCreate Callbacks for create identity service
     */
    public void createIdentity(String challenge, CreateIdentityCallback callbackCreate) {
        createIdentity(Constants.DEFAULT_JP_CODE, challenge, callbackCreate);
    }

    /**
     * Validate the challenge, configuration, package and JP code and check whether the identity
     * already exists. Create identity for the above values.
     *
     * @param jpCode         JP code mentioned in the config file.
     * @param challenge      Unique challenge string
     * @param callbackCreate Callbacks for create identity service
     */
    public void createIdentity(String jpCode, String challenge, CreateIdentityCallback callbackCreate) {

        // While another task runs, the callback is told so at once, with ERROR_CUSTOM's code 0;
        // isRunning stays set for that task.
        if (!canServiceRun()) {
            String serviceName = Constants.SERVICE_NAME;
            String serviceRunning = Constants.SERVICE_RUNNING;
            callbackCreate.onFailed(0, serviceRunning);
            return;
        }

        // The selected code is a global and is set before any check, so it reflects this call even
        // when the call fails.
        Constants.SELECTED_JP_CODE = jpCode;

        // Checks run in this order, and the first one that fails ends the call. Each failure goes
        // through identityFailed, which clears isRunning.
        if (isIdentityExist(jpCode)) {
            identityFailed(callbackCreate, LPError.ERROR_IDENTITY_ALREADY_EXISTS);
            return;
        }
        if (challenge == null) {
            identityFailed(callbackCreate, LPError.ERROR_NULL_CHALLENGE);
            return;
        }
        if (challenge.length() == 0) {
            identityFailed(callbackCreate, LPError.ERROR_INVALID_CHALLENGE);
            return;
        }
        if (!configStatus) {
            identityFailed(callbackCreate, LPError.ERROR_JSON_FILE_MISSING_OR_INVALID_JSON);
            return;
        }
        // The two package values must be equal, otherwise creation stops here.
        if (!Constants.DEVICE_PACKAGE.equals(Constants.PACKAGE)) {
            identityFailed(callbackCreate, LPError.ERROR_INVALID_PACKAGE);
            return;
        }

        if (!ConfigManager.getInstance().isJPCodeValid(jpCode)) {
            identityFailed(callbackCreate, LPError.ERROR_INVALID_JUSTPAY_CODE);
            return;
        }

        // The chain is: identity request, CSR signing, certificate extraction, upload, then local
        // save. Each step fails through identityFailed.
        getIdentityAttributes(challenge, callbackCreate);
    }

    public String getAllIdentities() {
        return JustPay.getInstance().getAllAliases();
    }

    public String getDeviceID() {
        return Constants.DEVICE_ID;
    }

    /**
     * Get version of the sdk current build
     *
     * @return Version as String
     */
    public String getVersion() {
        return Constants.VERSION;
    }

    /**
     * Check identity is exist in the local storage or not
     *
     * @return boolean
     */
    public boolean isIdentityExist() {
        return isIdentityExist(Constants.DEFAULT_JP_CODE);
    }

    public boolean isIdentityExist(String jpCode) {
        return JustPay.getInstance().isIdentityExist(jpCode);
    }

    /**
     * Setting whether debug mode needs to be enabled or not
     */
    public void setDebugOn() {
        Constants.DEBUG = true;
    }

    /**
     * Sign message using the default JP Code
     *
     * @param message           Message to sign
     * @param callbackAndVerify Callbacks for sign and verify service
     */
    public void signMessage(String message, final SignMessageCallback callbackAndVerify) {
        signMessage(Constants.DEFAULT_JP_CODE, message, callbackAndVerify);
    }

    /**
     * Validate message length, check identity is exist or not and validate identity
     *
     * @param jpcode            JP Code mentioned in the config file
     * @param message           Message to sign
     * @param callbackAndVerify Callbacks for sign and verify service
     */
    public void signMessage(String jpcode, final String message, SignMessageCallback callbackAndVerify) {

        // Busy calls are refused through the callback, as in createIdentity.
        if (!canServiceRun()) {
            String serviceName = Constants.SERVICE_NAME;
            String serviceRunning = Constants.SERVICE_RUNNING;
            if (null != callbackAndVerify)
                callbackAndVerify.onFailed(0, serviceRunning);
            return;
        }

        Constants.SELECTED_JP_CODE = jpcode;

        // This stays ERROR_IDENTITY_NOT_FOUND when the identity is missing or getIdentity returns
        // null. Only an empty message changes it.
        LPError error = LPError.ERROR_IDENTITY_NOT_FOUND;

        if (isIdentityExist(jpcode)) {

            // An empty message is only rejected when the identity exists. Otherwise the error
            // stays "not found".
            if (message == null || message.length() == 0)
                error = LPError.ERROR_EMPTY_MESSAGE;
            else {
                IdentityAttributes identityAttribute = JustPay.getInstance().getIdentity(jpcode);

                if (null != identityAttribute) {
                    validateIdentityAndSign(message, identityAttribute, callbackAndVerify);
                    return;
                }
            }

        }
        signFailed(callbackAndVerify, error);
    }
}
