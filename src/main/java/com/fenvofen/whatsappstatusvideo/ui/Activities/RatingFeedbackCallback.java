/*
 * Handles the result of the rating-feedback request that RatingFeedbackListener starts, reaching
 * MainActivity through the listener's fields. On every outcome it shows a toast, dismisses the
 * activity's ratingDialog, and finishes the activity when finishOnClose is set. Only a successful
 * response shows the sent message; an error response and a network failure both show the
 * no-connection message.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.widget.Toast;

import com.fenvofen.whatsappstatusvideo.R;

import model.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.ToastUtil;

class RatingFeedbackCallback implements Callback<BaseResponse> {
    final RatingFeedbackListener listener;

    RatingFeedbackCallback(RatingFeedbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        ToastUtil.error(listener.activity.getApplicationContext(), listener.activity.getString(R.string.no_connexion),
                Toast.LENGTH_SHORT).show();
        listener.activity.ratingDialog.dismiss();
        if (listener.finishOnClose) {
            listener.activity.finish();
        }
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        Toast toast;
        // isSuccessful means a 2xx status; the response body is not read.
        if (response.isSuccessful()) {
            toast = ToastUtil.success(listener.activity.getApplicationContext(), listener.activity.getResources().getString(R.string.message_sended), Toast.LENGTH_SHORT);
        } else {
            toast = ToastUtil.error(listener.activity.getApplicationContext(), listener.activity.getString(R.string.no_connexion), Toast.LENGTH_SHORT);
        }
        toast.show();
        listener.activity.ratingDialog.dismiss();
        if (listener.finishOnClose) {
            listener.activity.finish();
        }
    }
}
