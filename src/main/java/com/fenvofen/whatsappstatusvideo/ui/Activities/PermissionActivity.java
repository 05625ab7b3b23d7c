/*
 * Asks for storage read and write access and, on an early launch, may send the user to language
 * selection. onCreate wires the allow card to the permission request and at once checks the
 * server's language list; if more than one language exists and the "first_lang_set" flag is not
 * yet "true", the flag is stored and the language screen opens. When both permissions come back
 * granted, the main screen is started and this one finished; any other result leaves the user here
 * to tap again.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.fenvofen.whatsappstatusvideo.R;

import api.ApiClient;
import api.ApiService;

import model.Language;

import storage.PreferenceStore;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PermissionActivity extends AppCompatActivity {

    private CardView allowCard;
    /**
     * Built in onCreate; the language callback reads and writes the first-language flag through
     * it.
     */
    private PreferenceStore preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        preferences = new PreferenceStore(getApplicationContext());

        allowCard = findViewById(R.id.card_view_allow_permission);

        allowCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestStoragePermission();
            }
        });

        // Runs without waiting for the permission prompt, so the language screen may open on top
        // of this one before the user taps allow.
        checkFirstLanguage();
    }

    private void requestStoragePermission() {

        // Below API 23 these permissions are granted at install time, so no runtime request is
        // made and the tap does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // This request code must match the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    786);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        switch (requestCode) {
            // Both entries must be granted to move on; e.g. read granted but write denied keeps
            // the user here. An empty array, as on a cancelled request, fails the length check
            // first.
            case 786: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(mainActivity);
                    overridePendingTransition(R.anim.enter,
                            R.anim.exit);
                    finish();

                }
                return;
            }

        }
    }

    public void checkFirstLanguage() {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<List<Language>> languageCall = apiService.getAllLanguages();
        languageCall.enqueue(new Callback<List<Language>>() {
            // Failure is ignored: the user stays here and the language screen is not shown.
            @Override
            public void onFailure(Call<List<Language>> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<List<Language>> call, Response<List<Language>> response) {
                if (response.isSuccessful()) {
                    List<Language> languages = response.body();
                    // The flag is stored before the screen starts, so later launches skip it even
                    // if the user leaves without choosing; with only one language the flag stays
                    // unset and the check repeats next launch.
                    if (languages.size() > 1 && !preferences.getString("first_lang_set").equals("true")) {
                        preferences.putString("first_lang_set", "true");
                        Intent languageActivity = new Intent(getApplicationContext(), LanguageActivity.class);
                        startActivity(languageActivity);
                        overridePendingTransition(R.anim.enter,
                                R.anim.exit);
                    }
                }
            }
        });

    }

}
