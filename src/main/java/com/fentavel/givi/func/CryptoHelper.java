/*
 * Keeps a password encrypted under an AES/CBC/PKCS7 key in the Android Keystore that needs user
 * authentication, with the ciphertext and IV stored in the private GiviPrefs preferences. Callers
 * go through getKeyStore, createNewKey, getCipher and initCipher for the wanted mode, then call
 * showBiometricPrompt, which wraps the cipher in a CryptoObject. Once the prompt authenticates,
 * encryptString or decryptCredentials can use that cipher. A persisted flag records when biometric
 * requests are turned off. The email entry is read here but never stored by this class.
 */
package com.fentavel.givi.func;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class CryptoHelper {

    private static final String KEYSTORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "sitepoint";

    //prefs stuff
    public static final String PREFERENCES_KEY_IV = "iv";
    public static final String PREFERENCES_KEY_EMAIL = "email";
    public static final String PREFERENCES_KEY_PASS = "pass";

    private KeyStore keyStore;
    private KeyGenerator generator;
    private Cipher cipher;
    private KeyguardManager keyguardManager;
    private SharedPreferences sharedPreferences;
    private BiometricPrompt.CryptoObject mCrypto;
    private Context mCtx;

    /**
     * Preference flag set by stopBiometricRequests; clearSharedPreferences leaves it in place, and
     * nothing here resets it.
     */
    private static final String BIOMETRICS_DISABLE = "biometricsDisable";

    public void stopBiometricRequests() {
        sharedPreferences.edit().putBoolean(BIOMETRICS_DISABLE, true).apply();
    }

    public boolean isRequestDisabled() {
        return sharedPreferences.getBoolean(BIOMETRICS_DISABLE, false);
    }

    /**
     * Returns without calling cb when hasBiometrics is false. The prompt runs cb on the main
     * thread and, with no device-credential fallback, needs a negative button.
     */
    public void showBiometricPrompt(BiometricPrompt.AuthenticationCallback cb) {

        if (hasBiometrics() == false) {
            return;
        }

        final BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric Authentication")
                .setNegativeButtonText("Cancel")
                .setConfirmationRequired(false)
                .build();

        // The cast holds because the only constructor takes a FragmentActivity; after clean, mCtx
        // is null and hasBiometrics returns false before this line.
        final BiometricPrompt prompt = new BiometricPrompt((FragmentActivity)mCtx, ContextCompat.getMainExecutor(mCtx), cb);

        // The CryptoObject is built only once, so it keeps wrapping the cipher present at that
        // time even if getCipher or setCipher later replaces it.
        if(mCrypto == null){
            initCryptoObject();
        }

        prompt.authenticate(info, mCrypto);

    }

    public boolean hasBiometrics() {

        if (mCtx == null) {
            return false;
        }

        BiometricManager biometricManager = BiometricManager.from(mCtx);
        // True only for strong biometrics that are usable with a secure lock screen, which
        // Keystore keys requiring user authentication need; every other status is false.
        switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                if (keyguardManager.isKeyguardSecure() == false) {
                    return false;
                }
                return true;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                return false;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                return false;

            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                return false;

            case BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED:
                return false;

            case BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED:
                return false;

            case BiometricManager.BIOMETRIC_STATUS_UNKNOWN:
                return false;
        }

        return false;
    }

    public boolean initCryptoObject() {
        try {
            mCrypto = new BiometricPrompt.CryptoObject(cipher);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Does no keystore or cipher setup; those need their own calls.
     */
    public CryptoHelper(FragmentActivity ctx) {

        mCtx = ctx;
        keyguardManager = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
        sharedPreferences = mCtx.getSharedPreferences("GiviPrefs", Context.MODE_PRIVATE);

    }

    public void setKeyStore(KeyStore ks) {
        keyStore = ks;
    }

    public KeyGenerator getGenerator() {
        return generator;
    }

    public void setGenerator(KeyGenerator generator) {
        this.generator = generator;
    }

    public void setCipher(Cipher cipher) {
        this.cipher = cipher;
    }

    public KeyguardManager getKeyguardManager() {
        return keyguardManager;
    }

    public void setKeyguardManager(KeyguardManager keyguardManager) {
        this.keyguardManager = keyguardManager;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public void setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Loads the AndroidKeyStore into the keyStore field and reports success; createNewKey needs
     * it, otherwise its null dereference is caught and it returns false.
     */
    public boolean getKeyStore() {

        try {
            // Access the Android Keystore
            keyStore = KeyStore.getInstance(KEYSTORE);
            keyStore.load(null);
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            return false;
        }

        return true;
    }

    public boolean createNewKey(boolean deleteOld) {

        try {

            // Deleting first forces a fresh key; without deleteOld, an existing key under the
            // alias is kept and nothing is generated.
            if (deleteOld) {
                keyStore.deleteEntry(KEY_ALIAS);
            }

            if (keyStore.containsAlias(KEY_ALIAS) == false) {

                generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE);

                KeyGenParameterSpec spec = null;

                // With user authentication required and no validity duration set, each use of the
                // key must be authorised, here through the CryptoObject passed to the prompt.
                spec = new KeyGenParameterSpec.Builder(KEY_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)

                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setUserAuthenticationRequired(true).build();

                generator.init(spec);

                generator.generateKey();
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public boolean getCipher() {

        try {
            // Only obtains the transformation; initCipher must initialise it before use.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            return false;
        }
        return true;
    }

    public boolean initCipher(int purpose, int attempts) {

        // Callers start at 0. An invalidated key is regenerated and retried once, so
        // initCipher(mode, 0) makes at most two attempts before returning false.
        if (attempts >= 2) {
            return false;
        }

        try {

            // Reloads so a key created or deleted since getKeyStore is seen.
            keyStore.load(null);

            SecretKey key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);

            // Encryption lets the keystore choose a fresh IV, which encryptString then reads back
            // with getIV.
            if (purpose == Cipher.ENCRYPT_MODE) {

                // Initialize the cipher for encryption
                cipher.init(purpose, key);

            } else {

                String encodedIV = sharedPreferences.getString(PREFERENCES_KEY_IV, "");
                byte[] ivBytes = Base64.decode(encodedIV, Base64.NO_WRAP);

                IvParameterSpec spec = new IvParameterSpec(ivBytes);
                cipher.init(purpose, key, spec);
            }

            return true;

        } catch (KeyPermanentlyInvalidatedException | UnrecoverableKeyException e) {
            // The key is no longer usable, e.g. after a new biometric credential
            // was enrolled.

            // Create new key and start from scratch...
            if (createNewKey(true)) {
                // A regenerated key cannot recover a password encrypted under the old one.
                return initCipher(purpose, attempts + 1);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * cipher must have been initialised with ENCRYPT_MODE and authorised by the prompt; any
     * failure is swallowed and leaves the stored values unchanged.
     */
    public void encryptString(String plainText) {

        try {

            // getBytes and new String in decryptCredentials both use the default charset, so the
            // round trip depends on them matching.
            // The keystore picks a random IV. It must be saved, because decryption needs the
            // same one, so it is stored together with the password it belongs to.
            String iv = Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP);
            byte[] encryptedBytes = cipher.doFinal(plainText.getBytes());
            String encrypted = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(PREFERENCES_KEY_IV, iv);
            edit.putString(PREFERENCES_KEY_PASS, encrypted);
            edit.apply();

        } catch (Exception e) {
            return;
        }

    }

    /**
     * cipher must be in DECRYPT_MODE with the stored IV and authorised. The username is added only
     * after doFinal succeeds, so any failure returns an empty map rather than a partial one.
     */
    public HashMap<String, String> decryptCredentials() {

        HashMap<String, String> creds = new HashMap<>();

        byte[] encryptedBytes;

        String pass = sharedPreferences.getString(PREFERENCES_KEY_PASS, "");
        String encodedPass;

        try {

            encryptedBytes = Base64.decode(pass, Base64.NO_WRAP);

            encodedPass = new String(cipher.doFinal(encryptedBytes));
            creds.put("username", sharedPreferences.getString(PREFERENCES_KEY_EMAIL, ""));
            creds.put("password", encodedPass);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return creds;
    }

    public boolean hasStoredCredentials() {

        String loginName = sharedPreferences.getString(PREFERENCES_KEY_EMAIL, "");
        String pass = sharedPreferences.getString(PREFERENCES_KEY_PASS, "");

        // Both email and ciphertext must be non-empty; the IV is not checked.
        if (loginName.length() > 0 && pass.length() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Removes the credential entries only; the biometricsDisable flag and the keystore key remain.
     */
    public void clearSharedPreferences() {

        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove(PREFERENCES_KEY_IV);
        edit.remove(PREFERENCES_KEY_EMAIL);
        edit.remove(PREFERENCES_KEY_PASS);
        edit.apply();
    }

    /**
     * Drops every reference; later calls then fail or return false until the fields are set again,
     * and mCtx cannot be restored.
     */
    public void clean() {

        keyStore = null;
        generator = null;
        cipher = null;
        keyguardManager = null;
        sharedPreferences = null;
        mCrypto = null;
        mCtx = null;
    }

}
