package com.dalnonor.secureprefmanager.encryptor;

/**
 * Turns a stored preference value into the text kept in SharedPreferences and back.
 */
public interface Encryptor {

    String encrypt(String plain) throws Exception;

    String decrypt(String stored) throws Exception;
}
