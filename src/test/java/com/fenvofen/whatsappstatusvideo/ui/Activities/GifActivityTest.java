/*
 * Robolectric tests of the GIF status screen against the test backend. They cover what it shows,
 * reactions, favourites, comments, reports, navigation, and the download-then-share flow for each
 * target app. A status is opened the way a feed tap opens it: the item is found through the API's
 * status pages, and FullScreenAdapter.gifIntent builds the intent. Every share downloads first.
 * The share helper clicks a button, checks that the progress layer appears, waits for it to hide,
 * and returns the started intent. Downloaded files are expected under Download/Vidstatus Video,
 * named from the title and id, and recorded in DownloadStore.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

import adapters.FullScreenAdapter;
import api.ApiClient;
import api.ApiService;
import backend.BackendServer;
import model.ListItem;
import storage.DownloadStore;
import storage.FavoriteStore;
import storage.PreferenceStore;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class GifActivityTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Storage permission is granted by default; the permission test denies it again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps its roots across tests, while each test has its own external storage folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The status with this id as the feeds list it. */
    private static ListItem item(int id) throws Exception {
        // Pages through the feed sorted by created, starting at page 0, until the id turns up.
        // Because the loop has no other exit, callers must pass an id that is in the feed.
        for (int page = 0; ; page++) {
            for (ListItem i : ApiClient.getClient().create(ApiService.class).getAllStatuses(page, "created", "0").execute().body()) {
                if (i.getId() == id) return i;
            }
        }
    }

    /** Opens the status as a feed item tap does. */
    private GifActivity open(int id) throws Exception {
        // Going through gifIntent gives the screen the same extras a feed tap would.
        return open(FullScreenAdapter.gifIntent(app, item(id)));
    }

    private static GifActivity open(Intent intent) {
        return Robolectric.buildActivity(GifActivity.class, intent).setup().get();
    }

    private static File saved(int id) throws Exception {
        ListItem i = item(id);
        // Slashes in the title become underscores so the name stays one path segment. For example,
        // title a/b with id 10 and extension gif gives a_b_10.gif.
        return new File(Environment.getExternalStorageDirectory(), "Download/Vidstatus Video/" + i.getTitle().replace("/", "_") + "_" + id + "." + i.getExtension());
    }

    /** Taps a share button and waits for the download to end. */
    private static Intent share(GifActivity a, int button) {
        a.findViewById(button).performClick();
        // The progress layer must show right after the click, so every share is checked to start a
        // download.
        assertEquals(View.VISIBLE, a.findViewById(R.id.relative_layout_progress_activity_gif).getVisibility());
        Backend.waitFor(() -> a.findViewById(R.id.relative_layout_progress_activity_gif).getVisibility() == View.GONE);
        // Null when the share started no activity; the toast-checking callers ignore the result.
        return shadowOf(a).getNextStartedActivity();
    }

    private static boolean toasted(int text) {
        String shown = ShadowToast.getTextOfLatestToast();
        // Matching only the end lets the toast carry text before the string resource.
        return shown != null && shown.endsWith(RuntimeEnvironment.getApplication().getString(text));
    }

    private Map<String, Object> row(int id) {
        return server.table("statuses").stream().filter(s -> ((Number) s.get("id")).intValue() == id).findFirst().get();
    }

    private long count(int id, String field) {
        return ((Number) row(id).get(field)).longValue();
    }

    private static String text(GifActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStatusPlaysTheGifAndCountsTheView() throws Exception {
        // Counts are read before opening, so each check is relative to whatever earlier tests left
        // in the shared table.
        long views = count(7, "views");
        ListItem item = item(7);
        GifActivity a = open(7);
        assertEquals(item.getTitle(), text(a, R.id.text_view_activity_gif_title));
        assertEquals(item.getDescription(), text(a, R.id.text_view_activity_gif_description));
        // The expected like text goes through the screen's own formatCount, so the check holds
        // however large counts are formatted.
        assertEquals(GifActivity.formatCount(item.getLikeCount()), text(a, R.id.text_view_like_activity_gif));
        assertEquals(item.getCommentCount() + " comments", text(a, R.id.text_view_comment_box_count));
        // The thumbnail layer being gone marks the GIF as playing.
        Backend.waitFor(() -> a.findViewById(R.id.relative_layout_activity_gif_thumbnail).getVisibility() == View.GONE);
        Backend.waitFor(() -> count(7, "views") == views + 1);
    }

    @Test
    public void aReactionWithdrawsThePreviousOneAndIsRemembered() throws Exception {
        long like = count(8, "like"), love = count(8, "love");
        GifActivity a = open(8);
        a.findViewById(R.id.like_button_reaction_activity_gif).performClick();
        // The first tap on the reaction button only opens the reactions card; nothing is selected
        // yet.
        assertEquals(View.VISIBLE, a.findViewById(R.id.card_view_reactions).getVisibility());
        assertFalse(a.findViewById(R.id.like_button_reaction_activity_gif).isSelected());
        a.findViewById(R.id.like_button_like_activity_gif).performClick();
        // Liking shows one more like and closes the card.
        Backend.waitFor(() -> text(a, R.id.text_view_like_activity_gif).equals("" + (like + 1)));
        assertEquals(View.GONE, a.findViewById(R.id.card_view_reactions).getVisibility());
        a.findViewById(R.id.like_button_love_activity_gif).performClick();
        // Choosing love withdraws the like, so like falls back to its starting value while love
        // rises by one. The backend like count is then checked to agree.
        Backend.waitFor(() -> text(a, R.id.text_view_love_activity_gif).equals("" + (love + 1))
                && text(a, R.id.text_view_like_activity_gif).equals("" + like));
        assertEquals(like, count(8, "like"));

        GifActivity again = open(8);
        // A fresh screen restores the chosen reaction, shown as a selected love button with white
        // text.
        assertTrue(again.findViewById(R.id.like_button_love_activity_gif).isSelected());
        assertEquals(app.getColor(R.color.white), ((TextView) again.findViewById(R.id.text_view_love_activity_gif)).getCurrentTextColor());
        // Tapping the selected reaction again removes it: love returns to its start, and the
        // stored reaction_8 becomes none.
        again.findViewById(R.id.like_button_love_activity_gif).performClick();
        Backend.waitFor(() -> count(8, "love") == love);
        assertEquals("none", new PreferenceStore(app).getString("reaction_8"));
    }

    @Test
    public void downloadsThenSharesToWhatsappAndCountsOncePerDevice() throws Exception {
        long shares = count(10, "downloads"), views = count(10, "views");
        GifActivity a = open(10);
        // The WhatsApp share is an image/gif send to com.whatsapp with a content URI from the
        // app's provider. It happens only after the file was saved and recorded.
        Intent sent = share(a, R.id.like_button_whatsapp_activity_gif);
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/gif", sent.getType());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(saved(10).length() > 0);
        // The first DownloadStore entry is this status, with the saved file's path.
        ListItem stored = new DownloadStore(app).getList().get(0);
        assertEquals(10, (int) stored.getId());
        assertEquals(saved(10).getPath(), stored.getPath());
        Backend.waitFor(() -> count(10, "downloads") == shares + 1);

        // Sharing again from a new screen and downloading from the first must not add a second
        // store entry.
        assertEquals("com.whatsapp", share(open(10), R.id.like_button_whatsapp_activity_gif).getPackage());
        share(a, R.id.like_button_download_activity_gif);
        assertTrue(toasted(R.string.images_downloaded));
        assertEquals(1, new DownloadStore(app).getList().size());
        // The pause gives any late second count request time to reach the backend before the
        // counts are checked as unchanged.
        Thread.sleep(300);
        assertEquals(shares + 1, count(10, "downloads"));
        // Views rose by one even though two screens were opened for status 10.
        assertEquals(views + 1, count(10, "views"));
    }

    @Test
    public void aMissingAppOrAFailedDownloadShowsItsToast() throws Exception {
        // With activity checks on, no target app resolves. The Twitter share and the generic share
        // each download, then fail with their own toast.
        shadowOf(app).checkActivities(true);
        GifActivity a = open(2);
        share(a, R.id.like_button_twitter_activity_gif);
        assertTrue(toasted(R.string.twitter_not_installed));
        share(a, R.id.like_botton_share_activity_gif);
        assertTrue(toasted(R.string.app_not_installed));

        // Pointing the original at a missing file on the server makes the Hike share's download
        // fail.
        Intent intent = FullScreenAdapter.gifIntent(app, item(2)).putExtra("original", server.baseUrl() + "media/missing.png");
        share(open(intent), R.id.like_button_hike_activity_gif);
        assertTrue(toasted(R.string.download_failed));
        shadowOf(app).checkActivities(false);
        // With activities allowed again and a local path given, the Snapchat share succeeds
        // although the missing original is still set. The store still holds a single entry.
        Intent local = share(open(intent.putExtra("local", saved(2).getPath())), R.id.like_button_snapshat_activity_gif);
        assertEquals("com.snapchat.android", local.getPackage());
        assertEquals(1, new DownloadStore(app).getList().size());
    }

    @Test
    public void aDownloadCutOffLeavesNoFileAndTheNextShareFetchesItWhole() throws Exception {
        // Port 0 lets the system pick a free loopback port. Closing the socket at the end of the
        // try ends the thread's accept loop.
        try (ServerSocket cut = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // answers each request (the screen's preview too) with the body's first bytes, then drops the connection
            new Thread(() -> {
                while (!cut.isClosed()) {
                    try (Socket s = cut.accept()) {
                        // One read consumes the request before answering; its content is never
                        // checked.
                        s.getInputStream().read(new byte[8192]);
                        // A chunked 200 response with one four-byte chunk and no closing
                        // zero-length chunk. The body is therefore cut short when the socket
                        // closes.
                        s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nGIF8\r\n".getBytes());
                    } catch (Exception e) {
                    }
                }
            }).start();
            Intent intent = FullScreenAdapter.gifIntent(app, item(2)).putExtra("original", "http://127.0.0.1:" + cut.getLocalPort() + "/a.gif");
            share(open(intent), R.id.like_button_whatsapp_activity_gif);
        }
        assertTrue(toasted(R.string.download_failed));
        // The cut-off download must leave no partial file at the saved path.
        assertFalse(saved(2).exists());
        // Opening status 2 from the feed then fetches the whole file, longer than the four bytes
        // the cutting server sent.
        assertEquals("com.whatsapp", share(open(2), R.id.like_button_whatsapp_activity_gif).getPackage());
        assertTrue(saved(2).length() > 4);
    }

    @Test
    public void theHeartAddsAndRemovesTheFavourite() throws Exception {
        GifActivity a = open(3);
        a.findViewById(R.id.like_button_fav_activity_gif).performClick();
        // The heart adds status 3 to FavoriteStore. A new screen shows it selected, and a second
        // tap empties the store.
        assertEquals(3, (int) new FavoriteStore(app).getList().get(0).getId());
        GifActivity again = open(3);
        assertTrue(again.findViewById(R.id.like_button_fav_activity_gif).isSelected());
        again.findViewById(R.id.like_button_fav_activity_gif).performClick();
        assertTrue(new FavoriteStore(app).getList().isEmpty());
    }

    @Test
    public void listsAndPostsCommentsOfASignedInUser() throws Exception {
        // Totals are read first because the comments table is shared; before counts only the
        // comments on status 1.
        int stored = server.table("comments").size();
        long before = server.table("comments").stream().filter(c -> ((Number) c.get("status")).intValue() == 1).count();
        GifActivity a = open(1);
        RecyclerView list = a.findViewById(R.id.recycle_view_comment);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == before);
        View send = a.findViewById(R.id.image_button_comment_add);
        // The send button stays disabled until the comment box has text.
        assertFalse(send.isEnabled());
        ((EditText) a.findViewById(R.id.edit_text_comment_add)).setText("Nice one");
        assertTrue(send.isEnabled());
        send.performClick();
        // While signed out, sending opens the login screen instead of posting.
        assertEquals("LoginActivity", MainScreens.next(a));
        PreferenceStore prefs = new PreferenceStore(app);
        prefs.putString("LOGGED", "TRUE");
        // With user 999 the post fails: the no-connection toast shows, nothing is stored, and the
        // typed text stays.
        prefs.putString("ID_USER", "999");
        send.performClick();
        Backend.waitFor(() -> toasted(R.string.no_connexion));
        assertEquals(stored, server.table("comments").size());
        assertEquals("Nice one", text(a, R.id.edit_text_comment_add));
        // With user 1 the post succeeds: the list grows by one, the box clears, and the count
        // label updates.
        prefs.putString("ID_USER", "1");
        send.performClick();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == before + 1);
        assertEquals("Nice one", server.table("comments").get(server.table("comments").size() - 1).get("content"));
        assertEquals("", text(a, R.id.edit_text_comment_add));
        assertEquals((before + 1) + " comments", text(a, R.id.text_view_comment_box_count));

        // The close button hides the comments panel, and the comment button shows it again.
        a.findViewById(R.id.image_view_comment_box_close).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.relative_layout_wallpaper_comments).getVisibility());
        a.findViewById(R.id.like_botton_comment_activity_gif).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.relative_layout_wallpaper_comments).getVisibility());
    }

    @Test
    public void reportsTheStatusOrSaysNoConnection() throws Exception {
        GifActivity a = open(9);
        // report opens the report dialog, types the message and presses send; the message lands in
        // the backend's reports table.
        report(a, "Not a status");
        Backend.waitFor(() -> toasted(R.string.message_sended));
        assertEquals("Not a status", server.table("reports").get(server.table("reports").size() - 1).get("message"));

        // Moving the API URL to an address with nothing listening makes the second report fail
        // with the no-connection toast.
        System.setProperty("api.url", "http://127.0.0.1:1/api/");
        report(a, "Again");
        Backend.waitFor(() -> toasted(R.string.no_connexion));
    }

    private static void report(GifActivity a, String message) {
        a.findViewById(R.id.image_view_report).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_feed_back)).setText(message);
        dialog.findViewById(R.id.buttun_send_report).performClick();
    }

    @Test
    public void opensTheUploaderAndRemoveAdsAndGoesBack() throws Exception {
        ListItem item = item(8);
        GifActivity a = open(8);
        // The top bar opens UserActivity with the uploader's id, name and image taken from the
        // status.
        a.findViewById(R.id.relative_layout_dialog_top).performClick();
        Intent user = shadowOf(a).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals((int) item.getUserId(), user.getIntExtra("id", 0));
        assertEquals(item.getUserName(), user.getStringExtra("name"));
        assertEquals(item.getUserImage(), user.getStringExtra("image"));
        a.findViewById(R.id.ads_remove_tv).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Back from a normal open only finishes. Opened with from=notification, back also starts
        // MainActivity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        GifActivity fromPush = open(FullScreenAdapter.gifIntent(app, item).putExtra("from", "notification"));
        fromPush.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(fromPush).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fromPush.isFinishing());
    }

    @Test
    public void withoutStoragePermissionHandsOverToPermissionScreen() throws Exception {
        // Without storage permission the screen hands over to PermissionActivity at once and
        // finishes.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GifActivity a = open(3);
        assertEquals(PermissionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void opensAQuoteAndFillsMoreStatusesAtTheBottom() throws Exception {
        // LANGUAGE_DEFAULT 1 is stored before status 15 opens; the test needs the bottom list to
        // get at least one row.
        new PreferenceStore(app).putString("LANGUAGE_DEFAULT", "1");
        GifActivity a = open(15);
        RecyclerView more = a.findViewById(R.id.recycler_view_status_load_more);
        Backend.waitFor(() -> more.getAdapter().getItemCount() > 0);
    }
}
