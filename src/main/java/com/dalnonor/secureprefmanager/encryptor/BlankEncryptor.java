/*
 * Returns its input unchanged in both directions, so the preferences hold the plain String.valueOf
 * text.
 */
package com.dalnonor.secureprefmanager.encryptor;

import android.content.Context;

/**
 * Stores values as plain text.
 */
public class BlankEncryptor implements Encryptor {

    public BlankEncryptor(Context context) {
    }

    @Override
    public String encrypt(String plain) {
        return plain;
    }

    @Override
    public String decrypt(String stored) {
        return stored;
    }
}
