/*
 * Shows a profile from the launch extras and opens related screens with the same extras. onCreate
 * decides whether the profile belongs to the signed-in user and shows the edit and earnings
 * buttons only then. onResume draws the name and picture, and for the user's own profile it reads
 * them from the stored values. A change saved on the edit screen therefore shows on return.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fenvofen.whatsappstatusvideo.R;

import storage.PreferenceStore;

/**
 * A user's profile from the extras "id", "name" and "image": picture, name and the way to their fullscreens.
 * On the signed-in user's own profile also the ways to edit it and to the earnings; after an edit the stored
 * name and picture are shown.
 */
public class UserActivity extends AppCompatActivity {

    /**
     * Read from the extras and passed on by open.
     */
    private int id;
    private String name, image;
    private boolean own;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        Bundle extras = getIntent().getExtras();
        id = extras.getInt("id");
        name = extras.getString("name");
        image = extras.getString("image");
        PreferenceStore prefs = new PreferenceStore(this);
        // Own only when LOGGED is "TRUE" and the stored ID_USER text equals the id as text, for
        // example id 42 against "42".
        own = prefs.getString("LOGGED").equals("TRUE") && prefs.getString("ID_USER").equals(String.valueOf(id));

        findViewById(R.id.button_user_fullscreens).setOnClickListener(v -> open(AllFullScreenUserActivity.class));
        findViewById(R.id.button_user_edit).setOnClickListener(v -> open(EditActivity.class));
        findViewById(R.id.button_user_earning).setOnClickListener(v -> open(EarningActivity.class));
        findViewById(R.id.button_user_edit).setVisibility(own ? View.VISIBLE : View.GONE);
        findViewById(R.id.button_user_earning).setVisibility(own ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again after EditActivity closes, which is when the stored name and picture
        // take over.
        if (own) {
            PreferenceStore prefs = new PreferenceStore(this);
            name = prefs.getString("NAME_USER");
            image = prefs.getString("IMAGE_USER");
        }
        ((TextView) findViewById(R.id.text_view_user_name)).setText(name);
        // The profile drawable stands in both while loading and when the image fails to load.
        Glide.with(this).load(image).error(R.drawable.profile).placeholder(R.drawable.profile).centerCrop()
                .into((ImageView) findViewById(R.id.image_view_user));
    }

    private void open(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        // Every screen opened from here gets the same three extras this screen was given.
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("image", image);
        startActivity(intent);
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }
}
