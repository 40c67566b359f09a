/*
 * Encrypts each value with AES in CBC mode under one 128-bit key. The key is created on the first
 * construction, saved Base64-encoded in a separate private preferences file, and read back by
 * later instances. encrypt draws a fresh 16-byte IV, puts it before the cipher text and
 * Base64-encodes the result, and decrypt splits that same layout apart. Both methods throw on
 * failure.
 */
package com.dalnonor.secureprefmanager.encryptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a random IV per value; the key is made once per install and kept in the app's
 * private preferences. Stored text is Base64 of IV followed by cipher text.
 */
public class AESEncryptor implements Encryptor {
    private static final String KEY_PREFS = "secure_pref_manager_key";
    private static final String KEY_NAME = "aes_key";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * The AES block size, which is the IV length that CBC needs.
     */
    private static final int IV_LENGTH = 16;

    private final SecretKey key;

    public AESEncryptor(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_NAME, null);
        if (stored == null) {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(128);
                key = generator.generateKey();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // commit writes synchronously, so the key is saved before this constructor returns.
            prefs.edit().putString(KEY_NAME, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
        } else {
            // Reuses the existing key, so values written earlier still decrypt.
            key = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
    }

    @Override
    public String encrypt(String plain) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // Uses a new random IV on each call, so the same text encrypts differently every time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // The layout is 16 IV bytes followed by the cipher text, which PKCS5 padding makes a
        // multiple of 16; for example, 5 bytes of text give 16 + 16 = 32 bytes.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    @Override
    public String decrypt(String stored) throws Exception {
        byte[] data = Base64.decode(stored, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 bytes are the IV and the rest is cipher text; input shorter than 16 bytes
        // throws.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
