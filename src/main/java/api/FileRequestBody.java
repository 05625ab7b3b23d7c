package api;

import android.os.Handler;
import android.os.Looper;

import gf.b0_2;
import gf.w_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import tf.g_2;

/**
 * Request body that streams a file and reports upload progress as a whole percent to a
 * ProgressListener.
 */
public class FileRequestBody extends b0_2 {

    private File file;
    private ProgressListener listener;

    public FileRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public long a() {
        return file.length();
    }

    @Override
    public w_2 b() {
        // img type
        return w_2.e("image/*");
    }

    @Override
    public void g(g_2 sink) throws IOException {
        long fileSize = file.length();
        byte[] buffer = new byte[2048];
        FileInputStream in = new FileInputStream(file);
        long uploaded = 0;
        try {
            int read = 0;
            // Bound to the main looper, so the listener runs on the main thread whichever thread
            // writes the body.
            Handler handler = new Handler(Looper.getMainLooper()) {
            };
            // use Handler can avoid Cant create Handle .. error
            while ((read = in.read(buffer)) != -1) {
                // Posts the byte count from before this chunk, so a 4096-byte file reports 0 then
                // 50, and 100 is never posted.
                handler.post(new ProgressRunnable(uploaded, fileSize));
                uploaded += read;
                sink.m(buffer, 0, read);
            }

        } finally {
            in.close();
        }
    }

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
            // Long arithmetic keeps 100*written from overflowing. An empty file never enters the
            // loop, so nothing divides by zero.
            listener.onProgress((int)(100*written/total));
        }
    }

    public interface ProgressListener {
        void onProgress(int percent);
    }
}
