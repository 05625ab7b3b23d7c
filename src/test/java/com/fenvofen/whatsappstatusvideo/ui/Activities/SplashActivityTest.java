/*
 * Tests that the splash screen loads its config from the local backend, stores every config row in
 * preferences, and routes first to the intro and then to main. launch builds the screen and runs
 * the main looper until the screen either finishes or shows its retry button, the two ends of a
 * load.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens.next;
import static com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens.prefs;
import static org.junit.Assert.*;

import android.view.View;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity launch() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Backend.waitFor(() -> activity.isFinishing()
                || activity.findViewById(R.id.button_splash_retry).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void theConfigIsStoredThenTheIntroOpensOnceAndTheMainScreenAfter() {
        BackendServer server = Backend.start();
        // The first launch goes to SlideActivity; the second, in the same test and so with the
        // same preferences, goes to MainActivity.
        assertEquals("SlideActivity", next(launch()));
        // Every row of the backend's config table must appear in preferences under its key with
        // the same value.
        for (Map<String, Object> row : server.table("config")) {
            assertEquals(row.get("value"), prefs().getString((String) row.get("key")));
        }
        assertEquals("MainActivity", next(launch()));
    }

    @Test
    public void aFailedLoadShowsNoConnexionAndRetryGoesOn() {
        Backend.start();
        System.setProperty("api.url", "http://127.0.0.1:1/api/");
        SplashActivity activity = launch();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(activity.getString(R.string.no_connexion)));
        // Calling start() again returns the running server and restores api.url, so the retry
        // reaches it.
        Backend.start();
        activity.findViewById(R.id.button_splash_retry).performClick();
        Backend.waitFor(activity::isFinishing);
        assertEquals("SlideActivity", next(activity));
    }
}
