/*
 * Gives callers one interface for opening, deleting, renaming and measuring files, and INSTANCE
 * implements it on the local disk with java.io.File and Okio. Opening a file to write or append
 * retries once after creating any missing parent directories. rename deletes the target first, and
 * deleteContents empties a directory depth first without removing the directory itself.
 */
package files;

import okio.Sink;
import okio.Source;
import okio.Okio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface FileSystem {

    /**
     * Holds no state, so this single instance can be shared by all callers.
     */
    FileSystem INSTANCE = new FileSystem() {
        @Override
        public Source openReadable(File file) throws FileNotFoundException {
            return Okio.source(file);
        }

        @Override
        public Sink openWritable(File file) throws FileNotFoundException {
            try {
                // Okio.sink truncates an existing file; if the retry still fails, its
                // FileNotFoundException reaches the caller.
                return Okio.sink(file);
            } catch (FileNotFoundException ex) {
                // The parent directory may be missing: create it and try again.
                file.getParentFile().mkdirs();
                return Okio.sink(file);
            }
        }

        @Override
        public Sink openAppendable(File file) throws FileNotFoundException {
            try {
                // Same retry as openWritable, but existing content is kept and writes go to the
                // end.
                return Okio.appendingSink(file);
            } catch (FileNotFoundException ex) {
                // The parent directory may be missing: create it and try again.
                file.getParentFile().mkdirs();
                return Okio.appendingSink(file);
            }
        }

        @Override
        public void delete(File file) throws IOException {
            // A false result from delete is an error only if the file still exists, so deleting a
            // missing file succeeds quietly.
            if (!file.delete() && file.exists()) {
                throw new IOException(decoder.StringDecoder.decode(new byte[] {}, "") + file);
            }
        }

        @Override
        public boolean exists(File file) {
            return file.exists();
        }

        @Override
        public long size(File file) {
            return file.length();
        }

        @Override
        public void rename(File from, File to) throws IOException {
            // Removing the target first lets rename replace an existing file; a target that cannot
            // be removed throws before from is moved.
            delete(to);

            if (!from.renameTo(to)) {
                throw new IOException(decoder.StringDecoder.decode(new byte[] {}, "") + from + decoder.StringDecoder.decode(new byte[] {}, "") + to);
            }
        }

        @Override
        public void deleteContents(File dir) throws IOException {
            File[] files = dir.listFiles();
            // listFiles returns null when dir is not a readable directory.
            if (files == null) {
                throw new IOException(decoder.StringDecoder.decode(new byte[] {}, "") + dir);
            }

            for (File file : files) {
                // Emptying a subdirectory first lets its delete below succeed; an error stops the
                // loop with earlier entries already gone.
                if (file.isDirectory()) {
                    deleteContents(file);
                }
                if (!file.delete()) {
                    throw new IOException(decoder.StringDecoder.decode(new byte[] {}, "") + file);
                }
            }
        }
    };

    void delete(File file) throws IOException;

    boolean exists(File file);

    void rename(File from, File to) throws IOException;

    void deleteContents(File directory) throws IOException;

    Sink openWritable(File file) throws FileNotFoundException;

    long size(File file);

    Sink openAppendable(File file) throws FileNotFoundException;

    Source openReadable(File file) throws FileNotFoundException;
}
