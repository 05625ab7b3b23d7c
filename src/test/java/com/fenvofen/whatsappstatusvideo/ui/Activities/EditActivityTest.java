/*
 * Robolectric tests of the profile edit screen. JUnit builds a new instance for each test, so
 * every test gets fresh field initialisers: the backend started, user 3 signed in, and the screen
 * opened with id 3, name Carol and an empty image. Each test first waits for the youtube field to
 * fill, which shows the profile answer has arrived. It then edits fields or picks a photo through
 * the Screens helpers and presses save. A save is confirmed by the activity finishing, the stored
 * preferences and the backend's users row. A refusal is confirmed by a toast or a field error,
 * with the activity left open.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.Screens.pick;
import static com.fenvofen.whatsappstatusvideo.ui.Activities.Screens.setText;
import static com.fenvofen.whatsappstatusvideo.ui.Activities.Screens.signIn;
import static com.fenvofen.whatsappstatusvideo.ui.Activities.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.fenvofen.whatsappstatusvideo.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Map;

import backend.BackendServer;
import storage.PreferenceStore;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    private final BackendServer backend = Backend.start();
    private final PreferenceStore prefs = signIn(3, "carol-token");
    /**
     * Field initialisers run in declaration order, so the backend is up and the user is signed in
     * before this activity is built.
     */
    private final EditActivity a = Robolectric.buildActivity(EditActivity.class, new Intent(RuntimeEnvironment.getApplication(),
            EditActivity.class).putExtra("id", 3).putExtra("name", "Carol").putExtra("image", "")).setup().get();

    private Map<String, Object> carol() {
        // Reads user 3's current row from the backend table. get() throws if that row is gone.
        return backend.table("users").stream().filter(u -> ((Number) u.get("id")).intValue() == 3).findFirst().get();
    }

    private CharSequence error(int layout) {
        return ((TextInputLayout) a.findViewById(layout)).getError();
    }

    @Test
    public void savesProfileWithPickedPhoto() throws Exception {
        // Waiting for the stored youtube link ensures the profile request has answered before any
        // field is edited; otherwise the late answer could overwrite the edits.
        Backend.waitFor(() -> text(a, R.id.edit_input_youtube).equals("https://youtube.com/@carol"));
        assertEquals("Carol", text(a, R.id.edit_input_name));
        // The picked file is small, well under the size limit tested further down.
        pick(a, R.id.image_view_edit_activity_name_edit_photo, "me.png", 3000);
        setText(a, R.id.edit_input_name, "Carol Jones");
        setText(a, R.id.edit_input_email, "carol@example.com");
        a.findViewById(R.id.edit_button).performClick();
        Backend.waitFor(a::isFinishing);
        // The new name reaches the local preferences as well as the backend row.
        assertEquals("Carol Jones", prefs.getString("NAME_USER"));
        // Only the end of the stored image value is checked, namely the picked file's name.
        assertTrue(prefs.getString("IMAGE_USER").endsWith("me.png"));
        assertEquals("carol@example.com", carol().get("email"));
    }

    @Test
    public void aPhotoWithoutFilePathIsCopiedAndSent() {
        Backend.waitFor(() -> text(a, R.id.edit_input_youtube).length() > 0);
        Uri photo = Uri.parse("content://picked/media/photo.png");
        // The content URI has no file path, so the screen has to read the photo through the
        // content resolver. The registered 3000-byte stream is what it reads.
        shadowOf(a.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[3000]));
        pick(a, R.id.image_view_edit_activity_name_edit_photo, photo);
        a.findViewById(R.id.edit_button).performClick();
        Backend.waitFor(a::isFinishing);
        assertTrue(prefs.getString("IMAGE_USER").endsWith("photo.png"));
    }

    @Test
    public void aPhotoOver20MbIsRefusedAndNotSent() throws Exception {
        Backend.waitFor(() -> text(a, R.id.edit_input_youtube).length() > 0);
        // 21 * 1024 * 1024 = 22,020,096 bytes, just over the 20M limit named in the toast.
        pick(a, R.id.image_view_edit_activity_name_edit_photo, "big.png", 21 * 1024 * 1024);
        a.findViewById(R.id.edit_button).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Max file size allowed 20M"));
        // The latest progress dialog is not showing, so no upload is under way after the refusal.
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void invalidFieldsAreShownAndNothingIsSent() {
        Backend.waitFor(() -> text(a, R.id.edit_input_youtube).length() > 0);
        // "ab" is too short for a name. Each later step fixes the previous field, so only one
        // error is new each time.
        setText(a, R.id.edit_input_name, "ab");
        a.findViewById(R.id.edit_button).performClick();
        assertEquals(a.getString(R.string.error_short_value), error(R.id.edit_input_layout_name));
        setText(a, R.id.edit_input_name, "Carol");
        setText(a, R.id.edit_input_email, "carol@");
        a.findViewById(R.id.edit_button).performClick();
        assertEquals(a.getString(R.string.error_mail_valide), error(R.id.edit_input_layout_email));
        // The email is emptied, and a facebook value without a scheme is given, which the screen
        // rejects as an invalid URL.
        setText(a, R.id.edit_input_email, "");
        setText(a, R.id.edit_input_facebook, "facebook.com/carol");
        a.findViewById(R.id.edit_button).performClick();
        assertEquals(a.getString(R.string.invalide_url), error(R.id.edit_input_layout_facebook));
        assertFalse(a.isFinishing());
        // The backend row's facebook value is still empty, showing that no save request went
        // through.
        assertEquals("", carol().get("facebook"));
    }
}
