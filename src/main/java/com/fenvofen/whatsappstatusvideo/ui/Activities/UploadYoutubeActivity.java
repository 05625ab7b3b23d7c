/*
 * Uploads a link status: the link field is shown and required by send, and the picked image
 * travels as the file part alongside title, link, description and the shared fields.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.os.Bundle;
import android.view.View;

import com.fenvofen.whatsappstatusvideo.R;

import api.ApiService;
import model.BaseResponse;
import retrofit2.Call;

public class UploadYoutubeActivity extends UploadActivity {

    public UploadYoutubeActivity() {
        // Image type, so a picked file is required before send goes on.
        super("image/*", R.string.upload_youtube);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        linkInput.setVisibility(View.VISIBLE);
    }

    /** The link is the status; the picked image is its thumbnail. */
    @Override
    protected Call<BaseResponse> upload(ApiService api, String id, String key, String language, String categories) {
        return api.uploadYoutube(filePart(), id, key, text(titleInput), text(linkInput), text(descriptionInput), language, categories);
    }
}
