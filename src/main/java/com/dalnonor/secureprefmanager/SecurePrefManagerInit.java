package com.dalnonor.secureprefmanager;

import android.content.Context;

import com.dalnonor.secureprefmanager.encryptor.AESEncryptor;
import com.dalnonor.secureprefmanager.encryptor.BlankEncryptor;
import com.dalnonor.secureprefmanager.encryptor.Encryptor;

/**
 * Initialisation Class To Init all the params
 */
public class SecurePrefManagerInit {

    /**
     * Shared process-wide. The most recent initialize call decides which encryptor is used.
     */
    private static Encryptor encryptor;
    private static Context context;
    /**
     * Stays false until Initializer.initialize runs. Before that, getEncryptor returns null.
     */
    private static boolean isInit = false;


    /**
     * @return Current Set Encryptor
     */
    public static Encryptor getEncryptor() {
        return encryptor;
    }

    /**
     * @return is init being done?
     */
    public static boolean isInit() {
        return isInit;
    }


    /**
     * Class to init using an Optional encryptor
     */
    public static class Initializer {
        private Encryptor encryptor = null;
        /**
         * Defaults to false, so initialize without useEncryption(true) installs BlankEncryptor.
         */
        private boolean useEncryption;
        private Context context;


        /**
         * @param context Context To Use
         */
        public Initializer(Context context) {
            this.context = context;
        }

        /**
         * @param useEncryption choose whether to use encryption or not
         * @return this object to chain methods
         */
        public Initializer useEncryption(boolean useEncryption) {
            this.useEncryption = useEncryption;
            return this;
        }

        /**
         * if useEncryption set to true & encryptor set to null then {@link AESEncryptor} will be used
         * if useEncryption set to false then {@link BlankEncryptor} will be used
         * Stores the Context Instance passed
         */
        public void initialize() {
            if (!useEncryption) {
                SecurePrefManagerInit.encryptor = new BlankEncryptor(context);
            } else {
                // When this builder holds no encryptor, an AESEncryptor is created from its
                // context.
                if (encryptor == null) {
                    SecurePrefManagerInit.encryptor = new AESEncryptor(context);
                } else {
                    SecurePrefManagerInit.encryptor = encryptor;
                }
            }
            SecurePrefManagerInit.context = context;

            // Set only after encryptor and context are stored, so true means both were assigned.
            isInit = true;
        }
    }
}
