package com.lannofen;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.brivitra.lowvaltranlibrary.BuildConfig;

import java.security.MessageDigest;

/**
 * Start-up check that the app is signed with its own certificate: the SHA-1 of a signing
 * certificate must be the one in BuildConfig.SIGNATURE.
 */
public class SignatureVerifier {

    public static boolean verifySignature(Context context) throws Exception {
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        String expected = BuildConfig.SIGNATURE.replace(":", "");
        // An unsigned package has no signatures and fails like a foreign one.
        for (Signature signature : signatures == null ? new Signature[0] : signatures) {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
            if (expected.equalsIgnoreCase(ApiClient.toHex(digest))) {
                return true;
            }
        }
        return false;
    }
}
