/*
 * Persists login and gesture-lock settings in one private SharedPreferences file named "ZMXG",
 * looked up from the application context on every call. Each setter opens an editor, writes a
 * single key and commits it. Each getter reads its key with a fixed default: empty string, false,
 * 0, or true for auto-login. The phone password alone passes through encrypt before it is stored
 * and through decrypt after it is read. Both use one AES key that is created once in the Android
 * Keystore under the same alias as that preference key.
 */
package com.lanbenix.ZMXG.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.lanbenix.ZMXG.ZhongMinXinGuangApp;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class PreferenceCache {

    // SharedPreferences's name of key-value data
    public static final String PF_TOKEN = "token";
    /**
     * The string values, not the constant names, are what is written to the file, so changing a
     * value makes data saved under the old key unreachable.
     */
    public static final String PF_USERNAME = "username";
    public static final String PF_PHONE_NUM = "phone_number";
    public static final String PF_PHONE_PASS = "phone_password";
    public static final String PF_LOGINDATE = "login_date";
    public static final String PF_ISFirstLOGIN = "is_firstLogin";
    public static final String PF_AUTO_LOGIN = "auton_login";
    public static final String PF_GESTURE = "gesture_status";
    public static final String GESTURE_TIME = "gesture_time";
    public static final String GESTURE_FLG = "gesture_flg";
    public static final String GESTURE_PWD = "gesture_pwd";

    // get a `SharedPreferences`
    private static SharedPreferences getSharedPreferences() {
        // MODE_PRIVATE keeps the file readable only by this app, and Android returns the same
        // instance for the same name within a process, so repeated lookups share one in-memory
        // copy.
        return ZhongMinXinGuangApp.getAppContext()
                .getSharedPreferences("ZMXG", Context.MODE_PRIVATE);
    }

    // ======================================
    // methods for key-value data

    public static void putToken(String value) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PF_TOKEN, value);
        // commit() writes synchronously before returning, so a getter called right after, or a
        // process exit, sees the new value.
        editor.commit();
    }

    public static String getToken() {
        SharedPreferences pref = getSharedPreferences();
        // Returns an empty string, not null, when no token was ever stored.
        return pref.getString(PF_TOKEN, "");
    }

    public static void putUsername(String value) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PF_USERNAME, value);
        editor.commit();
    }

    public static String getUsername() {
        SharedPreferences pref = getSharedPreferences();
        return pref.getString(PF_USERNAME, "");
    }

    public static void putLoginDate(String value) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PF_LOGINDATE, value);
        editor.commit();
    }

    public static String getLoginDate() {
        SharedPreferences pref = getSharedPreferences();
        return pref.getString(PF_LOGINDATE, "");
    }

    public static boolean isFirstLogin() {
        SharedPreferences pref = getSharedPreferences();
        // Reads false until putIsFirstLogin has been called at least once.
        return pref.getBoolean(PF_ISFirstLOGIN, false);
    }

    public static void putIsFirstLogin(boolean value) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PF_ISFirstLOGIN, value);
        editor.commit();
    }

    public static boolean isGesture() {
        SharedPreferences pref = getSharedPreferences();
        return pref.getBoolean(PF_GESTURE, false);
    }

    public static void putIsGesture(boolean value) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PF_GESTURE, value);
        editor.commit();
    }
    public static void putGestureTime(long value) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(GESTURE_TIME, value);
        editor.commit();
    }

    public static long getGestureTime() {
        SharedPreferences pref = getSharedPreferences();
        // Returns 0 when no gesture time was ever saved.
        return pref.getLong(GESTURE_TIME, 0);
    }

    public static void putGestureFlag(boolean flg) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(GESTURE_FLG, flg);
        editor.commit();
    }

    public static boolean getGestureFlag() {
        SharedPreferences pref = getSharedPreferences();
        return pref.getBoolean(GESTURE_FLG, false);
    }
    public static void putGesturePwd(String value) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(GESTURE_PWD, value);
        editor.commit();
    }

    public static String getGesturePwd() {
        SharedPreferences pref = getSharedPreferences();
        return pref.getString(GESTURE_PWD, "");
    }
    public static void putPhoneNum(String value) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PF_PHONE_NUM, value);
        editor.commit();
    }
    public static String getPhonePass() {
        SharedPreferences pref = getSharedPreferences();
        // A missing entry reads as "", which has no colon, so decrypt returns "" without touching
        // the Keystore.
        return decrypt(pref.getString(PF_PHONE_PASS, ""));
    }
    public static void putPhonePass(String value) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        // Only the IV:ciphertext form reaches the file, and an empty password is stored as "".
        editor.putString(PF_PHONE_PASS, encrypt(value));
        editor.commit();
    }

    // The login password is stored encrypted (AES-GCM, IV:ciphertext in Base64) with a key that
    // stays in the Android Keystore. What cannot be encrypted or decrypted reads as no password.
    private static SecretKey passwordKey() throws Exception {
        // Below API 23 this throws, and encrypt and decrypt catch it, so on such devices the
        // password is saved as "" and reads back as "".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            throw new GeneralSecurityException("the Keystore holds AES keys from Android 6.0");
        }
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore instance must be loaded, here with no parameters, before aliases can
        // be queried.
        keyStore.load(null);
        // Reusing the existing key keeps earlier ciphertext decryptable, and a new key would make
        // every stored password read as "".
        if (keyStore.containsAlias(PF_PHONE_PASS)) {
            return (SecretKey) keyStore.getKey(PF_PHONE_PASS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // GCM with no padding matches the "AES/GCM/NoPadding" transformation used by encrypt and
        // decrypt, and a cipher with any other mode would fail to initialise with this key.
        generator.init(new KeyGenParameterSpec.Builder(PF_PHONE_PASS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    private static String encrypt(String value) {
        // An empty password skips the Keystore and is stored as "", which decrypt reads back as
        // "".
        if (value.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the cipher creates a fresh one on each call and getIV returns it
            // afterwards.
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
            byte[] sealed = cipher.doFinal(value.getBytes("UTF-8"));
            // Example: for an 8-character ASCII password, the 12-byte Keystore IV becomes 16
            // Base64 characters, and 8 ciphertext bytes plus a 16-byte tag become 32, so the
            // stored string is 49 characters long.
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    private static String decrypt(String stored) {
        // The Base64 alphabet contains no colon, so the first colon is always the separator
        // written by encrypt.
        int colon = stored.indexOf(':');
        if (colon < 0) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(),
                    new GCMParameterSpec(128, Base64.decode(stored.substring(0, colon), Base64.NO_WRAP)));
            // doFinal checks the tag, so altered text or a regenerated key throws, and the catch
            // below turns that into "".
            return new String(cipher.doFinal(Base64.decode(stored.substring(colon + 1), Base64.NO_WRAP)),
                    "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneNum() {
        SharedPreferences pref = getSharedPreferences();
        return pref.getString(PF_PHONE_NUM, "");
    }

    public static void putAutoLogin(boolean value) {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PF_AUTO_LOGIN, value);
        editor.commit();
    }
    public static boolean isAutoLogin() {
        SharedPreferences pref = getSharedPreferences();
        // Defaults to true, so auto-login counts as enabled until putAutoLogin(false) is stored.
        return pref.getBoolean(PF_AUTO_LOGIN, true);
    }
}
