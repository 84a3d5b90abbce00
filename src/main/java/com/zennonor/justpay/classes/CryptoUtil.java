/*
 * Encrypts outgoing request data and decrypts incoming JSON payloads. getSecuredRequestData
 * encrypts the data with a fresh AES key from genSymmetricKey, then wraps that key with the RSA
 * public key of a certificate held in Constants. decryptData Base64-decodes a payload,
 * AES-decrypts it with a raw key supplied by the caller and parses the plaintext as JSON. The
 * class keeps no state besides its lazily created shared instance.
 */
package com.zennonor.justpay.classes;

import android.util.Base64;

import com.zennonor.justpay.util.Constants;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class CryptoUtil {

    private static CryptoUtil cryptoUtil = null;

    public CryptoUtil() {

    }

    /**
     * Creates the shared instance on the first call. The constructor is public, so other instances
     * can still exist, and since the class has no fields they behave the same.
     */
    public static CryptoUtil getInstance() {
        if (cryptoUtil == null) {
            cryptoUtil = new CryptoUtil();
        }
        return cryptoUtil;
    }

    /**
     * The key must be 16, 24 or 32 bytes or init throws InvalidKeyException; a wrong key usually
     * surfaces as BadPaddingException from doFinal.
     */
    public byte[] decrypt(byte[] key, byte[] cipherText) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        final SecretKeySpec sec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, sec);

        return cipher.doFinal(cipherText);
    }

    public JSONObject decryptData(String encodedData, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {

        byte[] decodedData = org.bouncycastle.util.encoders.Base64.decode(encodedData);
        byte[] aesDecrypted = decrypt(key, decodedData);
        // The bytes are decoded with the platform default charset before parsing, and text that is
        // not a JSON object raises JSONException.
        String decryptedStr = new String(aesDecrypted);
        return new JSONObject(decryptedStr);
    }

    /**
     * Returns the ciphertext already Base64-encoded rather than as raw bytes, so callers can turn
     * it straight into a string.
     */
    public byte[] encrypt(javax.crypto.SecretKey key, byte[] byteData) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byteData = org.bouncycastle.util.encoders.Base64.encode(cipher.doFinal(byteData));
        return byteData;
    }

    public byte[] encryptRSA(PublicKey key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // PKCS#1 v1.5 padding caps the input at the key size minus 11 bytes, for example 245 bytes
        // for a 2048-bit key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        data = org.bouncycastle.util.encoders.Base64.encode(cipher.doFinal(data));
        return data;
    }

    // Generate symmetric key
    public SecretKey genSymmetricKey() {

        KeyGenerator keyGenerator = null;
        try {
            keyGenerator = KeyGenerator.getInstance("AES");
            // Gives a 16-byte key, which getSecuredRequestData sends wrapped under RSA.
            keyGenerator.init(128);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return keyGenerator.generateKey();
    }

    public String getSecuredRequestData(SecretKey secretKey, String data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        //Encrypt data using symmetric key
        String encryptedData = new String(encrypt(secretKey, data.getBytes()));

        //Encrypt Symmetric key using RSA public key of JUSTPAY_CERTIFICATE
        String encodedSymmetricKey = Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT);
        // The RSA input is the Base64 text of the 16-byte key: 24 characters plus the line
        // terminator that Base64.DEFAULT appends.
        String encryptedRSASymmetricKey = new String(encryptRSA(Constants.JUSTPAY_CERTIFICATE.getPublicKey(), encodedSymmetricKey.getBytes()));

        // The result has the form AES ciphertext, colon, RSA-wrapped key. A colon never occurs in
        // standard Base64, so a receiver can split on it.
        return encryptedData + ":" + encryptedRSASymmetricKey;
    }
}
