/*
 * Tests the image, video, youtube, quote and gif upload screens end to end against the local
 * backend. Each test opens a screen as signed-in user 1, fills it with the Screens helpers, sends
 * it, and reads back the user's first listed item through the app's own ApiService. open waits
 * until the categories have arrived and ticks the first one. send waits for the screen to finish
 * and checks the success toast before querying.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.Screens.pick;
import static com.fenvofen.whatsappstatusvideo.ui.Activities.Screens.setText;
import static com.fenvofen.whatsappstatusvideo.ui.Activities.Screens.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import api.ApiClient;
import api.ApiService;
import backend.BackendServer;
import model.ListItem;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {

    /**
     * Each test instance calls start(), which reuses the one server and resets api.url to it,
     * undoing a dead address left by an earlier test.
     */
    private final BackendServer backend = Backend.start();

    /** The screen with Alice signed in, once its categories are listed; the first one is ticked. */
    private <T extends UploadActivity> T open(Class<T> screen) {
        // User 1 with token alice-token, so the upload is stored for that user.
        signIn(1, "alice-token");
        T a = Robolectric.buildActivity(screen).setup().get();
        LinearLayout categories = a.findViewById(R.id.linear_layout_upload_categories);
        // Exactly five category boxes are awaited; any other count times out after 20 seconds.
        Backend.waitFor(() -> categories.getChildCount() == 5);
        ((CheckBox) categories.getChildAt(0)).setChecked(true);
        return a;
    }

    /** Sends the filled screen; the user's newest status (or fullscreen) as the backend lists it. */
    private ListItem send(UploadActivity a, boolean fullscreen) throws Exception {
        a.findViewById(R.id.button_upload_send).performClick();
        // Finishing marks success; a failed send keeps the screen open, and this wait then times
        // out.
        Backend.waitFor(a::isFinishing);
        assertEquals("\u2714 " + a.getString(R.string.upload_done), ShadowToast.getTextOfLatestToast());
        ApiService api = ApiClient.getClient().create(ApiService.class);
        // The first item of the returned list is taken as the newest; an empty list throws on
        // get(0).
        List<ListItem> mine = (fullscreen ? api.getMyFullscreens(0, 1) : api.getMyStatuses(0, 1)).execute().body();
        return mine.get(0);
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void uploadsAnImageWithProgress() throws Exception {
        UploadImageActivity a = open(UploadImageActivity.class);
        // 6144 zero bytes are picked as sunset.png.
        pick(a, R.id.button_upload_pick, "sunset.png", 6144);
        setText(a, R.id.edit_text_upload_title, "Sunset");
        setText(a, R.id.edit_text_upload_description, "Evening sky");
        ListItem item = send(a, false);
        assertEquals("image", item.getKind());
        assertEquals("Sunset", item.getTitle());
        assertEquals("Evening sky", item.getDescription());
        // 2048-byte chunks: 33, 66 and 100 percent are posted with each chunk
        assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
    }

    @Test
    public void uploadsAFullscreenVideoWithAFrameAsThumbnail() throws Exception {
        UploadVideoActivity a = open(UploadVideoActivity.class);
        File video = pick(a, R.id.button_upload_pick, "clip.mp4", 5000);
        // Robolectric's retriever shadow gets a frame at time 0 for this file's path, so reading a
        // frame from the fake video yields an 8 by 8 bitmap.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        setText(a, R.id.edit_text_upload_title, "Waves");
        ((CheckBox) a.findViewById(R.id.check_box_upload_fullscreen)).setChecked(true);
        ListItem item = send(a, true);
        assertEquals("video", item.getKind());
        assertEquals("Waves", item.getTitle());
        byte[] thumbnail = read(item.getThumbnailUrl());
        // 0xFF 0xD8 starts every JPEG, so the stored thumbnail is the frame encoded as JPEG.
        assertEquals((byte) 0xFF, thumbnail[0]);
        assertEquals((byte) 0xD8, thumbnail[1]);
    }

    @Test
    public void sharesAYoutubeLinkWithThePickedImage() throws Exception {
        UploadYoutubeActivity a = open(UploadYoutubeActivity.class);
        File image = pick(a, R.id.button_upload_pick, "cover.png", 3);
        // Overwrites the picked file with three known bytes so the stored thumbnail can be
        // compared byte for byte.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        setText(a, R.id.edit_text_upload_title, "Song");
        setText(a, R.id.edit_text_upload_link, "https://youtube.com/watch?v=abc");
        ListItem item = send(a, false);
        assertEquals("youtube", item.getKind());
        assertEquals("https://youtube.com/watch?v=abc", item.getOriginalUrl());
        // The picked image is stored unchanged as the thumbnail.
        assertArrayEquals(new byte[]{1, 2, 3}, read(item.getThumbnailUrl()));
    }

    @Test
    public void writesAQuote() throws Exception {
        UploadQuoteActivity a = open(UploadQuoteActivity.class);
        setText(a, R.id.edit_text_upload_title, "Keep going");
        ((Spinner) a.findViewById(R.id.spinner_upload_color)).setSelection(2);
        ((Spinner) a.findViewById(R.id.spinner_upload_font)).setSelection(1);
        ListItem item = send(a, false);
        assertEquals("quote", item.getKind());
        assertEquals("Keep going", item.getTitle());
        // Color position 2 is expected to be sent as #3F51B5, and font position 1 as "1".
        assertEquals("#3F51B5", item.getColor());
        assertEquals("1", item.getFont());
    }

    @Test
    public void uploadsAGif() throws Exception {
        UploadGifActivity a = open(UploadGifActivity.class);
        pick(a, R.id.button_upload_pick, "dance.gif", 3000);
        setText(a, R.id.edit_text_upload_title, "Dance");
        ListItem item = send(a, false);
        assertEquals("gif", item.getKind());
        assertEquals("Dance", item.getTitle());
    }

    @Test
    public void missingFileTitleOrLinkSendsNothing() throws Exception {
        // Statuses are counted first because the server is shared; the same count at the end means
        // no send reached it.
        int before = backend.table("statuses").size();
        UploadImageActivity image = open(UploadImageActivity.class);
        setText(image, R.id.edit_text_upload_title, "Sunset");
        image.findViewById(R.id.button_upload_send).performClick();
        assertEquals("\u2716 " + image.getString(R.string.upload_no_file), ShadowToast.getTextOfLatestToast());
        pick(image, R.id.button_upload_pick, "sunset.png", 100);
        // A title of one space counts as missing, so with a file picked the title field shows an
        // error.
        setText(image, R.id.edit_text_upload_title, " ");
        image.findViewById(R.id.button_upload_send).performClick();
        assertNotNull(((EditText) image.findViewById(R.id.edit_text_upload_title)).getError());

        UploadYoutubeActivity youtube = open(UploadYoutubeActivity.class);
        setText(youtube, R.id.edit_text_upload_title, "Song");
        youtube.findViewById(R.id.button_upload_send).performClick();
        assertEquals("\u2716 " + youtube.getString(R.string.upload_no_file), ShadowToast.getTextOfLatestToast());
        pick(youtube, R.id.button_upload_pick, "cover.png", 100);
        // Title and image are given but no link, so the link field carries the error.
        youtube.findViewById(R.id.button_upload_send).performClick();
        assertNotNull(((EditText) youtube.findViewById(R.id.edit_text_upload_link)).getError());
        assertEquals(before, backend.table("statuses").size());
    }

    @Test
    public void failedUploadKeepsTheScreen() throws Exception {
        UploadImageActivity a = open(UploadImageActivity.class);
        pick(a, R.id.button_upload_pick, "sunset.png", 100);
        setText(a, R.id.edit_text_upload_title, "Sunset");
        // Set after open, so the categories still loaded; only the send hits the refusing port.
        System.setProperty("api.url", "http://127.0.0.1:1/api/");
        a.findViewById(R.id.button_upload_send).performClick();
        Backend.waitFor(() -> ("\u2716 " + a.getString(R.string.no_connexion)).equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog shown for the send is dismissed on failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }
}
