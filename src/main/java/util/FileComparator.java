/*
 * Offers one shared comparator that orders files by modification time, newest first.
 */
package util;

import java.io.File;
import java.util.Comparator;

public class FileComparator {

    /**
     * Newest first, by last modification time.
     */
    public static Comparator<File> comparator = new Comparator<File>() {
        @Override
        public int compare(File first, File second) {
            // Comparing second to first reverses the natural order. Missing files report 0, so
            // they sort last.
            return Long.compare(second.lastModified(), first.lastModified());
        }
    };
}
