package com.brivitra.lowvaltranlibrary.security;

import com.brivitra.lowvaltranlibrary.common.AppConst;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts each request and decrypts each reply with AES/CBC/PKCS5Padding under one key that both
 * ends take from AppConst.K1..K3 as they stand (the SHA-256 of their bytes). The 16-byte IV goes
 * in front of the ciphertext, so decrypt needs no mode: the secure mode draws a fresh random IV,
 * the plain mode uses a zero IV.
 */
public class MobileEncrypter {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static SecretKeySpec key;

    public static synchronized void initialize() throws NoSuchAlgorithmException {
        if (key == null) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(AppConst.K1.getBytes(StandardCharsets.US_ASCII));
            digest.update(AppConst.K2.getBytes(StandardCharsets.US_ASCII));
            digest.update(AppConst.K3.getBytes(StandardCharsets.US_ASCII));
            key = new SecretKeySpec(digest.digest(), "AES");
        }
    }

    public static byte[] encrypt(byte[] plain, boolean secure) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        byte[] iv = new byte[IV_LENGTH];
        if (secure) {
            new SecureRandom().nextBytes(iv);
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain);
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return out;
    }

    public static byte[] decrypt(byte[] cipherText) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        if (cipherText.length < IV_LENGTH) {
            throw new IllegalBlockSizeException("No IV in front of the ciphertext");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(cipherText, 0, IV_LENGTH));
        return cipher.doFinal(cipherText, IV_LENGTH, cipherText.length - IV_LENGTH);
    }
}
