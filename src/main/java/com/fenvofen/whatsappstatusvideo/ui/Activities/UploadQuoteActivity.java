/*
 * Reuses the upload form for a text quote. There is no file, and the description is hidden. Two
 * spinners are shown, and their selections go into uploadQuote with the quote text.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.fenvofen.whatsappstatusvideo.R;

import api.ApiService;
import model.BaseResponse;
import retrofit2.Call;

/**
 * The title field holds the quote; the colour and the font (its position in the list) are chosen below it.
 */
public class UploadQuoteActivity extends UploadActivity {

    private Spinner colorSpinner, fontSpinner;

    public UploadQuoteActivity() {
        // A null file type hides the pick button and lets send go without a file.
        super(null, R.string.write_quote);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleInput.setHint(R.string.upload_quote);
        descriptionInput.setVisibility(View.GONE);
        colorSpinner = findViewById(R.id.spinner_upload_color);
        fontSpinner = findViewById(R.id.spinner_upload_font);
        colorSpinner.setVisibility(View.VISIBLE);
        fontSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    protected Call<BaseResponse> upload(ApiService api, String id, String key, String language, String categories) {
        // The colour goes as the selected item's text, the font as its index; for example the
        // third font sends 2.
        return api.uploadQuote(id, key, text(titleInput), colorSpinner.getSelectedItem().toString(),
                fontSpinner.getSelectedItemPosition(), language, categories);
    }
}
