/*
 * Launch flow: fetches the config, stores it, then routes to the next screen. loadConfig sends the
 * installed version code and the stored user id. On an HTTP success it saves every returned
 * key/value, decides between the intro and the main screen, and closes itself. An HTTP error and a
 * network failure both end in the retry state, and the retry button calls loadConfig again.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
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
 * Launcher: loads the app config (checkVersion) and stores each of its key/values, then opens the intro on the
 * first launch and MainActivity afterwards. A failed load offers a retry.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Shared by onCreate, loadConfig and the callbacks, so it is built before the first loadConfig
     * call.
     */
    private PreferenceStore preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        preferences = new PreferenceStore(getApplicationContext());
        findViewById(R.id.button_splash_retry).setOnClickListener(v -> loadConfig());
        loadConfig();
    }

    private void loadConfig() {
        // The spinner comes back and the retry button hides for every attempt, including retries.
        showRetry(false);
        // If the package lookup fails, version 0 is sent.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ApiClient.getClient().create(ApiService.class).checkVersion(versionCode, preferences.getInt("ID_USER"))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (!response.isSuccessful()) {
                            // Routes an HTTP error into the same retry path as a network failure,
                            // with a null Throwable.
                            onFailure(call, null);
                            return;
                        }
                        for (BaseResponse.Value value : response.body().getValues()) {
                            // Every returned key is stored as given and overwrites any earlier
                            // value under that key.
                            preferences.putString(value.getKey(), value.getValue());
                        }
                        // INTRO_SHOWN is read before it is written, so only the first successful
                        // load sees it unset and opens SlideActivity.
                        boolean firstLaunch = !preferences.getString("INTRO_SHOWN").equals("TRUE");
                        preferences.putString("INTRO_SHOWN", "TRUE");
                        startActivity(new Intent(SplashActivity.this, firstLaunch ? SlideActivity.class
                                : MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        showRetry(true);
                        ToastUtil.error(SplashActivity.this, getString(R.string.no_connexion), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * The progress bar and the retry button are never both visible: true shows the button, false
     * shows the bar.
     */
    private void showRetry(boolean retry) {
        findViewById(R.id.progress_bar_splash).setVisibility(retry ? View.GONE : View.VISIBLE);
        findViewById(R.id.button_splash_retry).setVisibility(retry ? View.VISIBLE : View.GONE);
    }
}
