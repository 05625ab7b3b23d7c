/*
 * Uploads a video status with an extra thumbnail part and a type string. onCreate shows the
 * fullscreen checkbox. upload builds the file part, then a thumbnail from the picked video's first
 * frame, and sends both with the form fields through uploadVideo.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.fenvofen.whatsappstatusvideo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import api.ApiService;
import model.BaseResponse;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * The type tells a fullscreen (portrait) video from a plain one; a frame of the video goes as its thumbnail.
 */
public class UploadVideoActivity extends UploadActivity {

    /**
     * Its state alone picks the type sent: checked gives "fullscreen", unchecked gives "video".
     */
    private CheckBox fullscreenBox;

    public UploadVideoActivity() {
        super("video/*", R.string.upload_video);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullscreenBox = findViewById(R.id.check_box_upload_fullscreen);
        fullscreenBox.setVisibility(View.VISIBLE);
    }

    @Override
    protected Call<BaseResponse> upload(ApiService api, String id, String key, String language, String categories) {
        return api.uploadVideo(filePart(), thumbnailPart(), fullscreenBox.isChecked() ? "fullscreen" : "video", id, key,
                text(titleInput), text(descriptionInput), language, categories);
    }

    /** A frame of the picked video, written as a JPEG in the cache folder; no part when no frame can be had. */
    private MultipartBody.Part thumbnailPart() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // The fixed name in the cache folder means each upload overwrites the previous thumbnail.
        File file = new File(getCacheDir(), "thumbnail.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            retriever.setDataSource(filePath);
            // Time 0 asks for the frame at the very start of the video.
            Bitmap frame = retriever.getFrameAtTime(0);
            retriever.release();
            // JPEG quality 90; a missing frame or a failed compress returns null instead of a
            // part.
            if (frame == null || !frame.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
    }
}
