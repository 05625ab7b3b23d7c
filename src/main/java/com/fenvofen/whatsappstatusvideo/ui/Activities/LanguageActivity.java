/*
 * Shows the languages fetched from the backend and stores the id of the one tapped. onCreate
 * attaches an adapter over the empty languages list first; the request then fills that same list
 * and notifies, so the adapter never needs replacing. An error status is routed into onFailure, so
 * a failed request and an error answer show the same toast.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvofen.whatsappstatusvideo.R;

import java.util.ArrayList;
import java.util.List;

import adapter.LanguageAdapter;
import adapter.SelectableAdapter;
import api.ApiClient;
import api.ApiService;
import model.Language;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import storage.PreferenceStore;
import util.ToastUtil;

/**
 * Lists the backend's languages; choosing one stores it as LANGUAGE_DEFAULT and returns. Opened as the first
 * screen of the task (the intro finishes itself before), it goes on to MainActivity.
 */
public class LanguageActivity extends AppCompatActivity implements SelectableAdapter.SelectionListener {

    private final List<Language> languages = new ArrayList<>();
    private LanguageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_language);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LanguageAdapter(languages, this);
        recyclerView.setAdapter(adapter);
        ApiClient.getClient().create(ApiService.class).getAllLanguages().enqueue(new Callback<List<Language>>() {
            @Override
            public void onResponse(Call<List<Language>> call, Response<List<Language>> response) {
                if (response.isSuccessful()) {
                    // The body of a successful answer must be non-null, since addAll on null
                    // throws.
                    languages.addAll(response.body());
                    adapter.notifyDataSetChanged();
                } else {
                    // Passes a null Throwable; onFailure does not read it.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<List<Language>> call, Throwable t) {
                ToastUtil.error(LanguageActivity.this, getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLanguageSelected(Language language) {
        // The id is stored as a string; for example, id 3 becomes "3".
        new PreferenceStore(getApplicationContext()).putString("LANGUAGE_DEFAULT", String.valueOf(language.getId()));
        // MainActivity is started only when nothing lies beneath this screen in the task.
        // Otherwise finishing returns the user to the screen that opened this one.
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
