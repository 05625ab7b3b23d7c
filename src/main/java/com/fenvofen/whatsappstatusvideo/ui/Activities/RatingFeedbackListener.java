/*
 * Click handler for the rating dialog's send button. It stores NOT_RATE_APP before sending, so the
 * rating dialog is not offered on back again even if the request fails, then posts the star rating
 * and the typed feedback as a support message. Its final fields are package-visible so
 * RatingFeedbackCallback can read the activity and finishOnClose.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatRatingBar;

import storage.PreferenceStore;

import api.ApiClient;
import api.ApiService;

class RatingFeedbackListener implements View.OnClickListener {
    final MainActivity activity;
    final PreferenceStore preferences;
    final AppCompatRatingBar ratingBar;
    final EditText feedbackText;
    final boolean finishOnClose;

    RatingFeedbackListener(MainActivity activity, PreferenceStore preferences, AppCompatRatingBar ratingBar, EditText feedbackText,
                           boolean finishOnClose) {
        this.activity = activity;
        this.preferences = preferences;
        this.ratingBar = ratingBar;
        this.feedbackText = feedbackText;
        this.finishOnClose = finishOnClose;
    }

    @Override
    public void onClick(View v) {
        preferences.putString("NOT_RATE_APP", "TRUE");
        // getRating returns a float, so two stars become the text "2.0 star(s) Rating".
        ApiClient.getClient().create(ApiService.class).addSupport("Application rating feedback",
                ratingBar.getRating() + " star(s) Rating",
                feedbackText.getText().toString())
                .enqueue(new RatingFeedbackCallback(this));
    }
}
