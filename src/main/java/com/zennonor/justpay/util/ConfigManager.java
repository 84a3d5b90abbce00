/*
 * Loads the library's settings from a JSON resource bundled in the app into Constants, moves a key
 * entry to a new AndroidKeyStore alias, and settles on a device ID. getStatus drives the order:
 * readJPJson must succeed first, then the entry under "JustPayIdentity" is migrated, and only then
 * is Constants.DEVICE_ID resolved. The device ID comes from a private preferences file, else from
 * the OU attribute of a certificate under one of the configured codes, else from a random UUID,
 * and is saved back so later calls take the first route. The migration rebuilds an RSA private key
 * from encrypted, base64 material kept in the default preferences.
 */
package com.zennonor.justpay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zennonor.justpay.classes.CryptoUtil;
import com.zennonor.justpay.classes.PKCSUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.UUID;

import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.util.encoders.Base64;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ConfigManager {

    private static ConfigManager configManager;
    /**
     * Used both as the name of a separate preferences file and as the key inside it, so the device
     * ID sits apart from the default preferences that clearSharedPreferences edits.
     */
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";

    private void clearSharedPreferences(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor sharedPrefsEditor = prefs.edit();
        sharedPrefsEditor.remove("PrivateKey");
        sharedPrefsEditor.remove("SecretKey");
        sharedPrefsEditor.remove("PublicKey");
        // commit writes synchronously, so the entries are gone before the keystore migration
        // returns.
        sharedPrefsEditor.commit();
    }

    public static ConfigManager getInstance() {
        if(configManager==null) {
            configManager = new ConfigManager();
        }
        return configManager;
    }

    /**
     * Any exception while decoding, decrypting or parsing the stored material is caught and null
     * is returned, which updateAlias treats as nothing to migrate.
     */
    private PrivateKey getPrivateKeyFromSharedPreference(Context context) {
        PrivateKey privateKey = null;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            final byte[] encPrivate = Base64.decode(prefs.getString("PrivateKey", ""));
            final byte[] encSecret = Base64.decode(prefs.getString("SecretKey", ""));
            // The stored secret and the stored encrypted key are both passed to CryptoUtil; the
            // result must be a PKCS#8 encoding of an RSA key for the next steps to succeed.
            byte[] privateKeyBytes = CryptoUtil.getInstance().decrypt(encSecret, encPrivate);

            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(privateKeyBytes);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            privateKey = kf.generatePrivate(spec);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return privateKey;
    }

    private void readSharedPreferences(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.getString("SecretKey", "");
    }

    /**
     * The target alias is the organisation attribute of the certificate under oldAlias; a blank
     * result, as when that alias is absent, skips the migration.
     */
    private void updateAlias(Context context, String oldAlias) {

        String newAlias = getAliasFromCertificate(oldAlias);
        if(newAlias.trim().length()>0) {
            updateAlias(context, oldAlias, newAlias);
        }
    }

    private void updateAlias(Context context, String oldAlias, String newAlias) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            if (keyStore.containsAlias(oldAlias)) {
                // The new entry reuses the old entry's certificate as its one-element chain.
                X509Certificate[] x509Certificates = { (X509Certificate) keyStore.getCertificate(oldAlias) };

                PrivateKey privateKey = getPrivateKeyFromSharedPreference(context);

                // Only when the key was recovered is an entry already under the new alias deleted,
                // the new entry written, the old entry deleted and the stored key material cleared.
                // A failed recovery leaves all of them in place for a later call. The new entry is
                // written before the old one is deleted, so a failure between them leaves both
                // rather than neither.
                if (privateKey != null) {

                    if(keyStore.containsAlias(newAlias)) {
                        keyStore.deleteEntry(newAlias);
                    }
                    keyStore.setKeyEntry(newAlias, privateKey, null, x509Certificates);
                    keyStore.deleteEntry("JustPayIdentity");
                    clearSharedPreferences(context);
                }

            }

        } catch (Exception e) {
            // Failures are printed and swallowed; getStatus continues regardless.
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the alias is absent, its certificate is not X.509 or has no organisation, or
     * the keystore cannot be loaded.
     */
    public String getAliasFromCertificate(String oldAlias) {
        String deviceID  = "";
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (keyStore.containsAlias(oldAlias)) {
                Certificate certificate = keyStore.getCertificate(oldAlias);
                if (certificate instanceof X509Certificate) {
                    X509Certificate x509Cert = (X509Certificate) certificate;

                    // first value of the requested subject attribute
                    deviceID = IETFUtils.valueToString(new JcaX509CertificateHolder(x509Cert).getSubject()
                            .getRDNs(BCStyle.O)[0].getFirst()
                            .getValue());
                }
            }

        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            // The subject has no such attribute.
            e.printStackTrace();
        }
        return deviceID;
    }

    /*
    * Device ID handling related Functions
    * */

    public String getDeviceID(Context context) {
        // Example: on first launch with no stored ID and no certificate under any code, a random
        // UUID is made and saved, and every later call returns that UUID from the preferences
        // file.
        String deviceID = "";

        deviceID = getDeviceIDFromFile(context);
        // trim makes a whitespace-only stored value count as missing.
        if(deviceID.trim().length() == 0) {
            deviceID = getDeviceIDFromCertificates(Constants.JP_CODES);

            if(deviceID.trim().length() == 0) {
                deviceID = getDeviceIDRandom(context);
            }
            // Saved even when the ID came from a certificate, so later calls skip the keystore
            // search.
            saveDeviceID(context, deviceID);
        }
        return deviceID;
    }

    /**
     * Same lookup as getAliasFromCertificate but on the organisational unit; replace strips every
     * "Android-" occurrence, so an OU of "Android-abc" yields "abc".
     */
    public String getDeviceIDFromCertificate(String oldAlias)
    {
        String deviceID  = "";
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            if (keyStore.containsAlias(oldAlias)) {
                Certificate certificate = keyStore.getCertificate(oldAlias);
                if (certificate instanceof X509Certificate) {
                    X509Certificate x509Cert = (X509Certificate) certificate;
                    deviceID = IETFUtils.valueToString(new JcaX509CertificateHolder(x509Cert).getSubject()
                            .getRDNs(BCStyle.OU)[0].getFirst()
                            .getValue());
                    deviceID = deviceID.replace("Android-","");
                }
            }

        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            // The subject has no such attribute.
            e.printStackTrace();
        }
        return deviceID;
    }

    /**
     * The first non-blank result wins; with none, the last lookup's value is returned, or "" for
     * an empty array. A null array throws NullPointerException from the loop.
     */
    public String getDeviceIDFromCertificates(String[] jp_codes)
    {
        String deviceID  = "";
        for(String jp_code: jp_codes){
            deviceID = getDeviceIDFromCertificate(jp_code);
            if(deviceID.trim().length()>0){
                break;
            }
        }
        return deviceID;
    }

    public String getDeviceIDFromFile(Context context){
        // Reads from the private PREF_UNIQUE_ID file; "" when nothing has been saved.
        SharedPreferences prefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);
        return prefs.getString(PREF_UNIQUE_ID, "");
    }

    public String getDeviceIDRandom(Context context) {
        return UUID.randomUUID().toString();
    }

    public boolean getStatus(Context context) {
        JustPay.getInstance().getAllAliases();
        boolean isAvailable = false;

        // The later steps run only after the configuration loads, since getDeviceID searches the
        // aliases listed in Constants.JP_CODES.
        isAvailable = readJPJson(context);
        if(isAvailable) {
            // Migrating first means that, if the new alias is one of the configured codes, its
            // certificate is already there when getDeviceID searches.
            updateAlias(context, "JustPayIdentity");
            Constants.DEVICE_ID = getDeviceID(context);
        }
        return isAvailable;
    }

    /**
     * Exact, case-sensitive match against each configured code; false when the codes are not
     * loaded yet or justPayCode is null.
     */
    public boolean isJPCodeValid(String justPayCode) {
        boolean isValid = false;
        if(Constants.JP_CODES != null) {
            for (String jp_code : Constants.JP_CODES) {
                if (jp_code.equals(justPayCode)) {
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    /**
     * False until readJPJson has set Constants.PACKAGE, or when the running app's package name
     * differs.
     */
    public boolean isPackageValid(Context context) {
        boolean isValid = false;
        if(Constants.PACKAGE!=null) {
            if(Constants.PACKAGE.equals(context.getPackageName())) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Returns false on any failure, including a missing resource, which gives a null stream and a
     * NullPointerException here. Constants fields assigned before the failure keep their new
     * values.
     */
    public boolean readJPJson(Context context) {
        boolean status = false;
        JSONParser simpleJsonParser = new JSONParser();

        try {
            InputStream is = context.getClassLoader().getResourceAsStream("res/raw/justpay.json");
            // available() is taken as the whole resource size, and readFully fills exactly that
            // many bytes.
            byte[] buffer = new byte[is.available()];
            new DataInputStream(is).readFully(buffer);
            is.close();
            String jsonCred = new String(buffer, StandardCharsets.UTF_8);


            JSONObject jsonObject = (JSONObject) simpleJsonParser.parse(jsonCred);

            // Comma-split without trimming: "A,B" gives codes A and B with A as the default, while
            // "A, B" gives " B" with a leading space. A missing "justpay_code" throws here and the
            // method returns false.
            Constants.JP_CODES =((String)jsonObject.get("justpay_code")).split(",");
            Constants.DEFAULT_JP_CODE = Constants.JP_CODES[0];
            Constants.PACKAGE = (String)jsonObject.get("package");
            Constants.LC_SERVER_URL = (String)jsonObject.get("url");
            Constants.KEY_ENCIPHER = PKCSUtil.getInstance().convertToX509Cert((String)jsonObject.get("key_encipher"));
            Constants.KEY_SIGNER = PKCSUtil.getInstance().convertToX509Cert((String)jsonObject.get("key_signer"));
            Constants.JUSTPAY_CERTIFICATE = PKCSUtil.getInstance().convertToX509Cert((String)jsonObject.get("justpay_cert"));
            // The package actually running, unlike PACKAGE, which is the package named in the
            // JSON.
            Constants.DEVICE_PACKAGE = context.getPackageName();

            status = true;
            if(Constants.DEBUG) {
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * commit is synchronous, so a getDeviceIDFromFile call right after returns the new value.
     */
    public void saveDeviceID(Context context,String deviceID) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_UNIQUE_ID, deviceID);
        editor.commit();
    }


}
