/*
 * Signs a user in or registers them through one registerUser call, then keeps the returned session
 * values. login checks the inputs, shows a progress dialog and sends the request. The callback
 * closes the dialog on every path. On code 200 it maps the known response keys to stored
 * preference names, marks the user as logged and closes the screen. Otherwise it shows the
 * server's message or a generic error.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
 * Sign in: the backend signs in a known username with its password and registers a new one. On success the
 * session (LOGGED, ID_USER, TOKEN_USER, NAME_USER, IMAGE_USER) is stored and the screen closes; on failure
 * nothing is stored.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * nameInput is never checked, so an empty name is sent as an empty string; only username and
     * password are required.
     */
    private EditText nameInput;
    private EditText usernameInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        nameInput = findViewById(R.id.edit_text_login_name);
        usernameInput = findViewById(R.id.edit_text_login_username);
        passwordInput = findViewById(R.id.edit_text_login_password);
        findViewById(R.id.button_login).setOnClickListener(v -> login());
    }

    private void login() {
        String username = usernameInput.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces stay part of it.
        String password = passwordInput.getText().toString();
        if (username.isEmpty()) {
            usernameInput.setError(getString(R.string.error_short_value));
            return;
        }
        if (password.isEmpty()) {
            passwordInput.setError(getString(R.string.error_short_value));
            return;
        }
        ProgressDialog progressDialog = ProgressDialog.show(this, null, getString(R.string.progress_login));
        // The fourth argument is the literal "password" and the last is null; both are passed as
        // they stand on every sign-in.
        ApiClient.getClient().create(ApiService.class)
                .registerUser(nameInput.getText().toString().trim(), username, password, "password", null)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        progressDialog.dismiss();
                        // An HTTP success is not enough: the body's own code must also be 200.
                        if (response.isSuccessful() && response.body().getCode() == 200) {
                            PreferenceStore preferences = new PreferenceStore(getApplicationContext());
                            for (BaseResponse.Value value : response.body().getValues()) {
                                // Only four response keys are kept, for example "token" is stored
                                // under TOKEN_USER; any other key maps to null and is skipped.
                                String key = value.getKey().equals("id") ? "ID_USER" : value.getKey().equals("token")
                                        ? "TOKEN_USER" : value.getKey().equals("name") ? "NAME_USER"
                                        : value.getKey().equals("image") ? "IMAGE_USER" : null;
                                if (key != null) {
                                    preferences.putString(key, value.getValue());
                                }
                            }
                            // LOGGED is written last, after the session values are in place.
                            preferences.putString("LOGGED", "TRUE");
                            finish();
                        } else {
                            // On HTTP success with a non-200 code the body's message is shown; on
                            // an HTTP error a generic server error is shown.
                            ToastUtil.error(LoginActivity.this, response.isSuccessful() ? response.body().getMessage()
                                    : getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        ToastUtil.error(LoginActivity.this, getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
