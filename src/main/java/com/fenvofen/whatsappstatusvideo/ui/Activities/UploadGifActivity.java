/*
 * Uploads a GIF status: the picker is limited to image/gif, and the call sends the file part,
 * title, description, id, token, language and categories through uploadGif.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import com.fenvofen.whatsappstatusvideo.R;

import api.ApiService;
import model.BaseResponse;
import retrofit2.Call;

public class UploadGifActivity extends UploadActivity {

    public UploadGifActivity() {
        super("image/gif", R.string.upload_gif);
    }

    @Override
    protected Call<BaseResponse> upload(ApiService api, String id, String key, String language, String categories) {
        return api.uploadGif(filePart(), id, key, text(titleInput), text(descriptionInput), language, categories);
    }
}
