package com.fendatro.sdk.net.utilss;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with PKCS#5 (= PKCS#7 for 16-byte blocks) padding, the cipher of the encrypted
 * exchange with the platform (ASEUtil).
 */
public class AES {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /** The cipher ships with the system's provider: nothing to register. */
    public static void initialize() {
    }

    public byte[] encrypt(byte[] content, byte[] keyBytes, byte[] iv) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, content, keyBytes, iv);
    }

    public byte[] decrypt(byte[] content, byte[] keyBytes, byte[] iv) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, content, keyBytes, iv);
    }

    private byte[] doFinal(int mode, byte[] content, byte[] keyBytes, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(content);
    }

    /**
     * Tells a request that its parameters went out encrypted (success) and with which iv, so
     * that its answer is read as an encrypted one.
     */
    public static class EncryptBus {
        private boolean success;
        private String iv;

        public EncryptBus(boolean success, String iv) {
            this.success = success;
            this.iv = iv;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getIv() {
            return iv;
        }
    }
}
