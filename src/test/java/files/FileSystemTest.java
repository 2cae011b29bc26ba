/*
 * Walks one file through its life in the app cache with the FileSystem singleton. The steps are:
 * write with a missing parent directory, append, check the size, rename, read, then empty the
 * directory. Each write closes its buffered sink before the next step, because the size and read
 * checks need the bytes on disk.
 */
package files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileSystemTest {
    private final FileSystem fs = FileSystem.INSTANCE;

    /**
     * Closing the sink flushes Okio's buffer; without it the size check could see fewer bytes than
     * were written.
     */
    private void write(BufferedSink sink, String text) throws IOException {
        sink.writeUtf8(text);
        sink.close();
    }

    @Test
    public void writesAppendsReadsRenamesAndDeletes() throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fs");
        File file = new File(dir, "sub/a.txt");
        write(Okio.buffer(fs.openWritable(file)), "ab"); // the missing parent is made
        write(Okio.buffer(fs.openAppendable(file)), "c");
        // Two bytes written plus one appended gives 3, so the append did not truncate the file.
        assertEquals(3, fs.size(file));
        File renamed = new File(dir, "b.txt");
        fs.rename(file, renamed);
        assertFalse(fs.exists(file));
        assertEquals("abc", Okio.buffer(fs.openReadable(renamed)).readUtf8());
        // deleteContents empties dir; the assertions that follow show that dir itself remains.
        fs.deleteContents(dir);
        assertFalse(fs.exists(renamed));
        assertTrue(dir.exists());
        // The renamed file is gone at this point, and deleteContents on it throws IOException.
        assertThrows(IOException.class, () -> fs.deleteContents(renamed));
    }
}
