package com.fenvofen.whatsappstatusvideo.ui.Activities;

import com.fenvofen.whatsappstatusvideo.R;

import api.ApiService;
import model.BaseResponse;
import retrofit2.Call;

public class UploadVideoActivity extends UploadActivity {

    public UploadVideoActivity() {
        super("video/*", R.string.upload_video);
    }

    /** No thumbnail part: the type is the file's extension. */
    @Override
    protected Call<BaseResponse> upload(ApiService api, String id, String key, String language, String categories) {
        return api.uploadVideo(filePart(), null, filePath.substring(filePath.lastIndexOf('.') + 1), id, key,
                text(titleInput), text(descriptionInput), language, categories);
    }
}
