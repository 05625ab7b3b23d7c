/*
 * Robolectric tests of the full-screen view of a WhatsApp status image: saving it to the download
 * folder, sharing it through the FileProvider, and sending it to WhatsApp. Before each test a
 * three-byte file is written under WhatsApp/Media/.Statuses in the external storage folder. A
 * Download folder is also made, and the activity is opened with the file's absolute path as its
 * image extra. The save tests check the copied bytes, the media scanner's paths, the broadcasts
 * and the toast. The share tests read the intent of the next started activity.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/** Save, share and send to WhatsApp from the full screen view of a WhatsApp status. */
@RunWith(RobolectricTestRunner.class)
public class FullImageViewTest {

    private File status;
    private FullImageView activity;

    @Before
    public void open() throws Exception {
        // FileProvider keeps the roots of the first test's storage folder; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        File ext = Environment.getExternalStorageDirectory();
        status = new File(ext, "WhatsApp/Media/.Statuses/a1.jpg");
        status.getParentFile().mkdirs();
        Files.write(status.toPath(), new byte[]{1, 2, 3});
        // The save folder lives under Download; the failing-save test deletes this folder so the
        // copy cannot be written.
        new File(ext, "Download").mkdirs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullImageView.class).putExtra("image", status.getAbsolutePath());
        activity = Robolectric.buildActivity(FullImageView.class, intent).setup().get();
    }

    @Test
    public void saveCopiesIntoTheSaveFolderAndScansIt() throws Exception {
        // Clicking imDelete performs the save that is checked below.
        activity.findViewById(R.id.imDelete).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/Vidstatus Video/a1.jpg");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
        // The saved copy is both handed to the media scanner and announced with a scan-file
        // broadcast for its file URI.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(saved).equals(i.getData())));
        assertEquals(activity.getString(R.string.saved_to), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndScansNothing() {
        // The folder is still empty here, so delete succeeds and the save folder's parent is gone.
        new File(Environment.getExternalStorageDirectory(), "Download").delete();
        activity.findViewById(R.id.imDelete).performClick();
        assertEquals(activity.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void shareSendsTheFileThroughTheFileProvider() {
        activity.findViewById(R.id.imShare).performClick();
        // The share goes through a chooser, so the actual send intent is the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is exposed as a content URI under the provider's statuses path rather than as a
        // file URI.
        assertEquals("content://com.fenvofen.whatsappstatusvideo.provider/statuses/a1.jpg", uri.toString());
        // The type is image/jpeg for this .jpg status.
        assertEquals("image/jpeg", send.getType());
    }

    @Test
    public void whatsappShareAimsAtWhatsapp() {
        activity.findViewById(R.id.imWhatsappShare).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        // The send is addressed to the WhatsApp package directly, without a chooser.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    @Test
    public void whatsappShareWithoutWhatsappSaysSo() {
        // With activity checks on, starting an activity that nothing resolves fails, just as it
        // would with WhatsApp absent.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.imWhatsappShare).performClick();
        assertEquals(activity.getString(R.string.whatsapp_not_installed), ShadowToast.getTextOfLatestToast());
    }
}
