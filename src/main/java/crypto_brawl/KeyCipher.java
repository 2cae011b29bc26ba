/*
 * Keeps one 32-byte AES-256 key per install and uses it through LegacyCipher's seal and open.
 * getInstance must be called first with a Context. It loads the key file from the no-backup
 * directory or, when the file is absent, fills a new key from SecureRandom and writes it. It then
 * caches the instance for the process. The associated data given to encrypted must be given again
 * to decrypted, or the GCM tag check fails and the result is the empty string.
 */
package crypto_brawl;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

/**
 * Encrypts stored strings with a random AES key that is made once and kept in the app's private
 * no-backup files, so that data copied off the device cannot be read (LegacyCipher's AES-GCM).
 */
public class KeyCipher {

    private static KeyCipher instance;
    private final byte[] key;

    private KeyCipher(byte[] key) {
        this.key = key;
    }

    /**
     * Synchronized so two threads starting at once cannot each make and write a different key.
     * Later calls return the cached instance without touching the file.
     */
    public static synchronized KeyCipher getInstance(Context context) throws IOException {
        if (instance == null) {
            File file = new File(context.getNoBackupFilesDir(), "KeyCipher");
            byte[] key = new byte[32];
            if (file.exists()) {
                try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                    // readFully needs all 32 bytes. A shorter file throws EOFException out of
                    // getInstance and leaves instance null, so the next call tries again.
                    in.readFully(key);
                }
            } else {
                // Only reached on first use. If this file is lost later, a new key is made and
                // every string sealed under the old key opens to the empty string.
                new SecureRandom().nextBytes(key);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(key);
                }
            }
            instance = new KeyCipher(key);
        }
        return instance;
    }

    public String encrypted(String text, byte[] associatedData) {
        return LegacyCipher.seal(text, key, associatedData);
    }

    public String decrypted(String text, byte[] associatedData) {
        return LegacyCipher.open(text, key, associatedData);
    }
}
