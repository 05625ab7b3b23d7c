/*
 * Tests that the WhatsApp status screen, opened from home, lists the files of both status folders
 * newest first, and shows its empty text when there are none. status makes an empty file under
 * external storage with a set modified time. openFromHome clicks the home button and builds the
 * screen from the intent that main started.
 */
package com.fenvofen.whatsappstatusvideo.whatsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.fenvofen.whatsappstatusvideo.R;
import com.fenvofen.whatsappstatusvideo.ui.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.statussaver.GalleryFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class WhatsappActivityTest {

    private static File status(String folder, String name, long time) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        // mkdirs makes the hidden .Statuses folders and their parents as needed.
        file.getParentFile().mkdirs();
        file.createNewFile();
        // The modified time sets the order; here 3000000 ms comes before 1000000 ms.
        file.setLastModified(time);
        return file;
    }

    private static WhatsappActivity openFromHome() {
        MainActivity main = GalleryFragmentTest.openMain();
        main.findViewById(R.id.openWhatsappStatus).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WhatsappActivity.class.getName(), intent.getComponent().getClassName());
        // Built from main's own intent, so any extras main put on it reach WhatsappActivity.
        return Robolectric.buildActivity(WhatsappActivity.class, intent).setup().get();
    }

    @Test
    public void listsBothStatusFoldersNewestFirstAndOpensOneFullScreen() throws Exception {
        File old = status("WhatsApp/Media/.Statuses", "old.jpg", 1000000L);
        // .nomedia is the newest file of all, yet the expected list holds only new.mp4 and
        // old.jpg, so it must be left out.
        status("WhatsApp/Media/.Statuses", ".nomedia", 9000000L);
        File newest = status("Android/media/com.whatsapp/WhatsApp/Media/.Statuses", "new.mp4", 3000000L);
        WhatsappActivity activity = openFromHome();
        assertArrayEquals(new String[]{newest.getPath(), old.getPath()},
                GalleryFragmentTest.opened(activity, activity.findViewById(R.id.recycler_view_whatsapp)));
        assertEquals(View.GONE, activity.findViewById(R.id.text_view_no_status).getVisibility());
    }

    @Test
    public void noStatusFolderShowsTheEmptyText() {
        // No file is made in this test, so neither status folder holds anything.
        WhatsappActivity activity = openFromHome();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_view_no_status).getVisibility());
    }
}
