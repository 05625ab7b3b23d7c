/*
 * Streams a file into an OkHttp request body in chunks of up to 2048 bytes and reports upload
 * progress as a whole percentage. writeTo copies the file into the sink. After each chunk it posts
 * a ProgressRunnable to the main thread, which passes the percentage to the ProgressListener given
 * at construction.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okio.BufferedSink;

public class FileRequestBody extends RequestBody {

    private File file;
    private ProgressListener listener;

    public FileRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        // OkHttp uses this as the Content-Length, so it must match the number of bytes writeTo
        // writes.
        return file.length();
    }

    @Override
    public MediaType contentType() {
        // img type
        return MediaType.parse("image/*");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileSize = file.length();
        byte[] buffer = new byte[2048];
        FileInputStream in = new FileInputStream(file);
        long uploaded = 0;
        try {
            int read = 0;
            // Bound to the main looper, so onProgress runs on the UI thread whatever thread calls
            // writeTo.
            Handler handler = new Handler(Looper.getMainLooper()) {
            };
            // use Handler can avoid Cant create Handle .. error
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                // Posts the byte count written so far, so a 4096-byte file reports 50 then 100.
                handler.post(new ProgressRunnable(uploaded, fileSize));
            }

        } finally {
            // Closes the file even when a sink write throws.
            in.close();
        }
    }

    /**
     * Holds a snapshot of the counts for one chunk, because uploaded keeps changing after each
     * post.
     */
    private class ProgressRunnable implements Runnable {
        // define runnable to update
        private long written;
        private long total;

        public ProgressRunnable(long written, long total) {
            this.written = written;
            this.total = total;
        }

        @Override
        public void run() {
            // The math is done in long before the cast to int, which avoids overflow on large
            // files. total is never zero here, because an empty file ends the loop before anything
            // is posted.
            listener.onProgress((int)(100*written/total));
        }
    }

    public interface ProgressListener {
        void onProgress(int percent);
    }
}
