/*
 * Uploads an image status: the picker accepts any image type, and the call sends the file part
 * with the title, description, id, token, language and categories through uploadImage.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import com.fenvofen.whatsappstatusvideo.R;

import api.ApiService;
import model.BaseResponse;
import retrofit2.Call;

public class UploadImageActivity extends UploadActivity {

    public UploadImageActivity() {
        super("image/*", R.string.upload_image);
    }

    @Override
    protected Call<BaseResponse> upload(ApiService api, String id, String key, String language, String categories) {
        return api.uploadImage(filePart(), id, key, text(titleInput), text(descriptionInput), language, categories);
    }
}
