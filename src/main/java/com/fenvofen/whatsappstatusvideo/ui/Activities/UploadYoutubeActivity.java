package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.os.Bundle;
import android.view.View;

import com.fenvofen.whatsappstatusvideo.R;

import api.ApiService;
import model.BaseResponse;
import retrofit2.Call;

public class UploadYoutubeActivity extends UploadActivity {

    public UploadYoutubeActivity() {
        super(null, R.string.upload_youtube);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        linkInput.setVisibility(View.VISIBLE);
    }

    /** No image part: the link is the status. */
    @Override
    protected Call<BaseResponse> upload(ApiService api, String id, String key, String language, String categories) {
        return api.uploadYoutube(null, id, key, text(titleInput), text(linkInput), text(descriptionInput), language, categories);
    }
}
