/*
 * Shared setup for main-screen tests. ready starts the backend and copies its "config" rows into
 * preferences as the launcher does. It also chooses language "1", grants both storage permissions
 * and sets the device id. main builds a resumed MainActivity, and next turns the next started
 * intent into a short screen name or a URI.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.BackendServer;
import storage.PreferenceStore;
import testing.Backend;

public final class MainScreens {

    /** Backend up, its config stored as the launcher stores it, English chosen, storage allowed. */
    public static BackendServer ready() {
        BackendServer server = Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        for (Map<String, Object> row : server.table("config")) {
            // Both key and value are cast to String, so a config row holding another type throws
            // ClassCastException.
            prefs().putString((String) row.get("key"), (String) row.get("value"));
        }
        prefs().putString("LANGUAGE_DEFAULT", "1");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Fixed device id that the device registration test looks for in the backend.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        return server;
    }

    public static PreferenceStore prefs() {
        // A new store over the application on each call, so every call sees the same stored
        // values.
        return new PreferenceStore(RuntimeEnvironment.getApplication());
    }

    public static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The class of the next screen the activity started (null if none). */
    public static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null if nothing was started and the data string for an intent with no component.
        // Otherwise the regex drops everything up to the last dot, so
        // ".ui.Activities.LoginActivity" becomes "LoginActivity".
        return intent == null ? null : intent.getComponent() == null ? intent.getDataString()
                : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}
