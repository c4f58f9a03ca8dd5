/*
 * Turns text into a self-contained token and back. The constructor derives the key once, and
 * encrypt and decrypt share it, each making its own Cipher, so calls need no order. Every token
 * carries its own random IV, so the same text encrypts differently each time, yet decrypt needs
 * only the token and the same key text.
 */
package net.selsavan.eisdigital.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5 with the key taken from the first 16 bytes of SHA-256(key text, UTF-8). encrypt gives
 * URL-safe Base64 (no padding, no wrap) of a random 16-byte IV followed by the cipher text; decrypt reverses it.
 */
public class AESEncryptor {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private final SecretKeySpec keySpec;

    public AESEncryptor(String key) throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        // Only bytes 0 to 15 of the 32-byte digest are used, giving a 128-bit key; the same key
        // text always yields the same key.
        keySpec = new SecretKeySpec(hash, 0, 16, "AES");
    }

    public String encrypt(String plainText) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        // Bytes 0 to 15 hold the IV and the cipher text follows. For example, 5 bytes of plain
        // text pad to one 16-byte block, giving 32 bytes in all, which become 43 Base64 characters
        // without padding.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, FLAGS);
    }

    public String decrypt(String encryptedText) throws GeneralSecurityException {
        byte[] in = Base64.decode(encryptedText, FLAGS);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV is read back from the first 16 decoded bytes, mirroring the layout encrypt
        // writes.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(in, 0, IV_LENGTH));
        // Everything after the IV, in.length - 16 bytes, is the cipher text.
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
