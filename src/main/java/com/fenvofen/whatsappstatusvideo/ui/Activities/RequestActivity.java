/*
 * Sends a withdrawal request built from the stored user id and token plus the two typed fields. On
 * code 200 it confirms and closes. Otherwise it shows the body's message or a generic error, and
 * on a network failure a no-connection error.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvofen.whatsappstatusvideo.R;

import api.ApiClient;
import api.ApiService;

import model.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import storage.PreferenceStore;
import util.ToastUtil;

/**
 * Asks for a withdrawal of the user's earnings: the payment method and the account to pay to.
 */
public class RequestActivity extends AppCompatActivity {

    /**
     * Both fields are trimmed before use and must be non-empty.
     */
    private EditText methodInput, accountInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.request_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        methodInput = findViewById(R.id.edit_text_request_method);
        accountInput = findViewById(R.id.edit_text_request_account);
        findViewById(R.id.button_request_send).setOnClickListener(v -> send());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void send() {
        String method = methodInput.getText().toString().trim();
        String account = accountInput.getText().toString().trim();
        if (method.isEmpty() || account.isEmpty()) {
            (method.isEmpty() ? methodInput : accountInput).setError(getString(R.string.upload_required));
            return;
        }
        PreferenceStore prefs = new PreferenceStore(this);
        // ID_USER is stored as text and parsed to an int here, while TOKEN_USER goes as the text
        // it was stored as.
        ApiClient.getClient().create(ApiService.class).requestWithdrawal(Integer.parseInt(prefs.getString("ID_USER")),
                prefs.getString("TOKEN_USER"), method, account).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // ApiClient.handleResponse sees every response before the code check below.
                ApiClient.handleResponse(RequestActivity.this, response);
                // A refused request comes back as code 500 with the reason in the message.
                if (response.isSuccessful() && response.body().getCode() == 200) {
                    ToastUtil.success(getApplicationContext(), getString(R.string.message_sended), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    ToastUtil.error(getApplicationContext(), response.isSuccessful() ? response.body().getMessage()
                            : getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The screen stays open on a network failure, so the user can send again.
                ToastUtil.error(getApplicationContext(), getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
