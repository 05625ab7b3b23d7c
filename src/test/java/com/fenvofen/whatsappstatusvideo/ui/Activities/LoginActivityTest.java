/*
 * Tests the sign-in screen against a freshly started backend. Each test fills the name, username
 * and password fields and clicks the button through signIn. It then checks the stored preferences,
 * the backend's "users" table or the error shown.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens.prefs;
import static org.junit.Assert.*;

import android.widget.EditText;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Started before each test, so every test sees the backend's initial rows.
        server = Backend.start();
    }

    /**
     * Returns right after the click without waiting, so each test waits for the outcome it
     * expects.
     */
    private static LoginActivity signIn(String name, String username, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_text_login_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edit_text_login_username)).setText(username);
        ((EditText) activity.findViewById(R.id.edit_text_login_password)).setText(password);
        activity.findViewById(R.id.button_login).performClick();
        return activity;
    }

    @Test
    public void aNewUserIsRegisteredAndTheSessionStored() {
        LoginActivity activity = signIn("Erin", "erin", "secret");
        // The screen finishes only after the backend answers, so this wait stands for a completed
        // registration.
        Backend.waitFor(activity::isFinishing);
        assertEquals("TRUE", prefs().getString("LOGGED"));
        assertEquals("Erin", prefs().getString("NAME_USER"));
        assertTrue(prefs().getString("IMAGE_USER").startsWith(server.baseUrl()));
        String id = prefs().getString("ID_USER");
        // All three must match on one row: username, an id equal to the stored ID_USER, and a
        // token equal to the stored TOKEN_USER.
        assertTrue(server.table("users").stream().anyMatch(u -> "erin".equals(u.get("username"))
                && String.valueOf(u.get("id")).equals(id) && prefs().getString("TOKEN_USER").equals(u.get("token"))));
    }

    @Test
    public void aWrongPasswordIsShownAndNothingStored() {
        LoginActivity activity = signIn("", "alice", "wrong");
        // The toast text must match exactly, including its leading symbol.
        Backend.waitFor(() -> "\u2716 Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // Unset keys read back as an empty string here, so both asserts prove the failed sign-in
        // stored nothing.
        assertEquals("", prefs().getString("LOGGED"));
        assertEquals("", prefs().getString("TOKEN_USER"));
    }

    @Test
    public void anEmptyUsernameIsRefusedBeforeSending() {
        int users = server.table("users").size();
        LoginActivity activity = signIn("Dan", "", "secret");
        // The error is set synchronously on the click, so no wait is needed.
        assertEquals(activity.getString(R.string.error_short_value),
                ((EditText) activity.findViewById(R.id.edit_text_login_username)).getError().toString());
        // An unchanged row count shows no request reached the backend.
        assertEquals(users, server.table("users").size());
    }
}
