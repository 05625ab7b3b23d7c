/*
 * Sets up what a screen test needs before and during a tap. signIn writes the session keys into
 * the app's PreferenceStore. text and setText read and fill TextViews by id. pick drives a file
 * picker end to end: it makes a real file, grants read-storage permission and registers Picked
 * under authority "picked". It then clicks the view and answers the captured for-result intent
 * with a content address whose path is the file's own path.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

import storage.PreferenceStore;

/** What the account and upload tests share: a signed-in user, texts of views and the system picker's answer. */
final class Screens {

    /**
     * Writes the keys directly, with the id stored as a string and LANGUAGE_DEFAULT set to "1"; it
     * returns the store so a caller can add keys, as UserActivityTest adds NAME_USER.
     */
    static PreferenceStore signIn(int id, String token) {
        PreferenceStore p = new PreferenceStore(RuntimeEnvironment.getApplication());
        p.putString("LOGGED", "TRUE");
        p.putString("ID_USER", "" + id);
        p.putString("TOKEN_USER", token);
        p.putString("LANGUAGE_DEFAULT", "1");
        return p;
    }

    /**
     * The id must name a TextView or a subclass; an id the screen lacks gives null and then a
     * NullPointerException on getText.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the pick view (storage access allowed) and answers the picker with a new file of that size. */
    static File pick(Activity a, int view, String name, int size) throws Exception {
        // A fresh temporary folder per call means two picks of one name never collide; the content
        // is size zero bytes.
        File f = new File(Files.createTempDirectory("picked").toFile(), name);
        Files.write(f.toPath(), new byte[size]);
        pick(a, view, Uri.parse("content://picked" + f.getPath()));
        return f;
    }

    /** Taps the pick view (storage access allowed) and answers the picker with that address. */
    static void pick(Activity a, int view, Uri answer) {
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Picked.class, "picked");
        a.findViewById(view).performClick();
        // The click must start an activity for result; if it started none, the request is null and
        // this line throws.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(answer));
    }

    /**
     * The media store as the picker's answer is read: the DATA column is the path of the address, or null
     * (as newer pickers give) when no such file exists.
     */
    public static class Picked extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String s, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            // The row holds one value, so it fits a query for exactly one column; MatrixCursor
            // rejects a row of another width.
            c.addRow(new Object[]{new File(uri.getPath()).exists() ? uri.getPath() : null});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] args) {
            return 0;
        }
    }
}
