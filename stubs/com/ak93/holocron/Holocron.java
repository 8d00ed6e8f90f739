// Stand-in for the Holocron encryption library: AES/GCM with one key kept in the app's files dir.
// Output is a 12-byte IV followed by the ciphertext and tag.
package com.ak93.holocron;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Holocron {
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final SecretKey key;
    private final SecureRandom random = new SecureRandom();

    /** Loads or creates the key now; the listener runs afterwards on the main looper. */
    public Holocron(Context context, HolocronInitListener listener) {
        File keyFile = new File(context.getFilesDir(), "holocron.key");
        try {
            byte[] raw;
            if (keyFile.isFile()) {
                raw = Files.readAllBytes(keyFile.toPath());
            } else {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                raw = generator.generateKey().getEncoded();
                Files.write(keyFile.toPath(), raw);
            }
            key = new SecretKeySpec(raw, "AES");
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("Holocron key unavailable", e);
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onInitComplete);
        }
    }

    public byte[] encryptBytes(byte[] bytes) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            byte[] out = new byte[IV_LENGTH + cipher.getOutputSize(bytes.length)];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            cipher.doFinal(bytes, 0, bytes.length, out, IV_LENGTH);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Encryption failed", e);
        }
    }

    /** Returns null for bytes this key did not encrypt (or that were changed). */
    public byte[] decryptBytes(byte[] bytes) {
        if (bytes == null || bytes.length < IV_LENGTH + TAG_BITS / 8) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH));
            return cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
