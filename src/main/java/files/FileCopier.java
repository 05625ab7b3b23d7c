/*
 * Copies one file's bytes into a directory, keeping the file's name.
 */
package files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {

    /**
     * Copies src into destDir under its own name.
     */
    public static void copy(File src, File destDir) throws IOException {
        InputStream in = new FileInputStream(src);
        // FileOutputStream truncates an existing file of the same name, so the copy overwrites it.
        // destDir must already exist, or opening the stream throws FileNotFoundException.
        OutputStream out = new FileOutputStream(new File(destDir, src.getName()));
        try {
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at end of file, which stops the loop. Each pass moves at most 8192
            // bytes, so a 20000-byte file needs at least three passes, for example 8192, 8192 and
            // 3616.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            // The finally block runs whether the loop ends normally or throws, closing the input
            // before the output.
            in.close();
            out.close();
        }
    }
}
