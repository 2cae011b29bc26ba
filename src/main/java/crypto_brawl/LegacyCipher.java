/*
 * Provides AES-GCM sealing for two kinds of caller. encrypt and decrypt take a secret string and
 * hash it to a key; KeyCipher passes its own key and associated data straight to seal and open.
 * Every seal draws a fresh 12-byte IV, so sealing the same text twice gives different output.
 * Failures are printed and returned as the empty string. decrypt also returns the empty string for
 * a sealed empty text, so callers cannot tell those two cases apart.
 */
package crypto_brawl;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts stored strings with AES-GCM under a key derived from a secret (the package name on
 * systems without KeyCipher): a random IV before the cipher text, as Base64. "" when it fails.
 */
public class LegacyCipher {

    private static final int IV_SIZE = 12;

    public static String encrypt(String text, String secret) {
        return seal(text, derive(secret), null);
    }

    public static String decrypt(String text, String secret) {
        return open(text, derive(secret), null);
    }

    /**
     * SHA-256 turns a secret of any length into 32 bytes, an AES-256 key, and the same secret
     * always yields the same key. A null secret throws inside the try and returns null, which then
     * makes seal or open fail.
     */
    static byte[] derive(String secret) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    static String seal(String text, byte[] key, byte[] associatedData) {
        try {
            byte[] iv = new byte[IV_SIZE];
            new SecureRandom().nextBytes(iv);
            // GCM puts its 16-byte tag at the end of the cipher text. For example, 5 UTF-8 bytes
            // seal to 21 bytes, the output holds 12 + 21 = 33 bytes, and Base64 with NO_WRAP makes
            // 44 characters on one line.
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv, associatedData).doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_SIZE + sealed.length);
            System.arraycopy(sealed, 0, out, IV_SIZE, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    static String open(String text, byte[] key, byte[] associatedData) {
        try {
            // Reads the layout that seal wrote: the first 12 bytes are the IV and the rest is
            // cipher text with its tag. A wrong key, changed bytes or different associated data
            // fail the tag check and return the empty string. Input shorter than 12 bytes also
            // fails and returns the empty string.
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, IV_SIZE), associatedData)
                    .doFinal(in, IV_SIZE, in.length - IV_SIZE);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv, byte[] associatedData) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The 128 is the tag length in bits, matching the 16 bytes that seal appends. Associated
        // data, when given, is authenticated but neither encrypted nor stored in the output.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        if (associatedData != null) {
            cipher.updateAAD(associatedData);
        }
        return cipher;
    }
}
