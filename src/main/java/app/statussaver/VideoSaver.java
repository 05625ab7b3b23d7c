/*
 * Copies a video into the Download folder that the gallery lists, keeping its file name, then asks
 * the media scanner to index the copy. It returns true after the copy and false on an IOException.
 */
package app.statussaver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoSaver {



    public static boolean saveVideo(Context context, String videoPath) {

        File src = new File(videoPath);

            // The output is opened in "w" mode, so an existing file with that name is overwritten.
            File dest = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/Download/Vidstatus Video/" + src.getName());


        Uri destUri = Uri.fromFile(dest);
        Uri sourceUri = Uri.parse(videoPath);

        try (InputStream in = context.getContentResolver().openInputStream(sourceUri);
             OutputStream out = context.getContentResolver().openOutputStream(destUri, "w")) {

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, so a 2500-byte file is copied as 1024, 1024 and
            // 452 bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            in.close();
            out.flush();
            out.close();


            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(destUri);
            context.sendBroadcast(mediaScanIntent);

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;

    }

}
