package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.fenvofen.whatsappstatusvideo.R;

import api.ApiService;
import model.BaseResponse;
import retrofit2.Call;

/**
 * The type tells a fullscreen (portrait) video from a plain one; no thumbnail part is sent.
 */
public class UploadVideoActivity extends UploadActivity {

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
        return api.uploadVideo(filePart(), null, fullscreenBox.isChecked() ? "fullscreen" : "video", id, key,
                text(titleInput), text(descriptionInput), language, categories);
    }
}
