/*
 * Tests the main screen after MainScreens.ready has stored the backend config, English, storage
 * permission and a device id. The tests cover the page and navigation sync, the report menu
 * dialog, and the rating dialog shown on back press with its stars, later and never choices. They
 * also cover the signed-in gate on the upload buttons, the language switch and restart, the
 * redirect when storage is denied, and device registration. MainScreens.next reads each started
 * screen and consumes it, so a test takes exactly one started intent per action.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens.main;
import static com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens.next;
import static com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens.prefs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvofen.whatsappstatusvideo.R;
import com.gauravk.bubblenavigation.BubbleNavigationConstraintView;
import com.leinardi.android.speeddial.FabWithLabelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import app.home.CategoriesFragment;
import app.home.DownloadsFragment;
import app.home.FavoritesFragment;
import app.home.HomeFragment;
import app.statussaver.GalleryFragment;
import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Runs before each test.
        server = MainScreens.ready();
    }

    @Test
    public void sixPagesFollowTheBubbleNavigationBothWays() {
        MainActivity activity = main();
        ViewPager pager = activity.findViewById(R.id.vp_horizontal_ntb);
        // DownloadsFragment fills both page 2 and page 5.
        Class<?>[] pages = {HomeFragment.class, GalleryFragment.class, DownloadsFragment.class,
                CategoriesFragment.class, FavoritesFragment.class, DownloadsFragment.class};
        assertEquals(6, pager.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(pages[i], ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        BubbleNavigationConstraintView navigation = activity.findViewById(R.id.top_navigation_constraint);
        // Checks the sync in both directions: a bubble click moves the pager, and a pager move
        // selects the matching bubble and clears the old one.
        navigation.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(5);
        assertTrue(navigation.getChildAt(5).isSelected());
        assertFalse(navigation.getChildAt(3).isSelected());
    }

    /**
     * Opens the report dialog from the menu, sends the text, waits for the dialog to close, and
     * returns the toast the send left behind.
     */
    private static String report(MainActivity activity, String text) {
        shadowOf(activity).clickMenuItem(R.id.action_report);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_feed_back)).setText(text);
        dialog.findViewById(R.id.buttun_send_report).performClick();
        Backend.waitFor(() -> !dialog.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theReportDialogSendsTheTextOrTellsOfNoConnexion() {
        MainActivity activity = main();
        assertTrue(report(activity, "Broken video").contains(activity.getString(R.string.message_sended)));
        List<Map<String, Object>> reports = server.table("reports");
        assertEquals("Broken video", reports.get(reports.size() - 1).get("message"));
        // Points the API at port 1 of the local host, where the connection fails, so the same
        // dialog must report no connection.
        System.setProperty("api.url", "http://127.0.0.1:1/api/");
        assertTrue(report(activity, "Again").contains(activity.getString(R.string.no_connexion)));
    }

    private static Dialog rate(MainActivity activity, float stars) {
        // Back on the main screen shows the rating dialog while NOT_RATE_APP is unset.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RatingBar bar = dialog.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
        bar.setRating(stars);
        // setRating alone does not tell the listener that the user made the change, so
        // dispatchRatingChange(true) is invoked by reflection to deliver it as a user rating.
        ReflectionHelpers.callInstanceMethod(RatingBar.class, bar, "dispatchRatingChange",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        return dialog;
    }

    @Test
    public void fiveStarsOpenTheStorePageAndStopThePrompts() {
        MainActivity activity = main();
        Dialog dialog = rate(activity, 5);
        // The store intent has no component, so next returns its data string.
        assertEquals("market://details?id=com.fenvofen.whatsappstatusvideo", next(activity));
        assertFalse(dialog.isShowing());
        assertEquals("TRUE", prefs().getString("NOT_RATE_APP"));
        // With NOT_RATE_APP now "TRUE", back finishes the screen at once instead of showing the
        // dialog again.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoStarsAskForFeedbackSentAsSupport() {
        MainActivity activity = main();
        Dialog dialog = rate(activity, 2);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_layout_feedback).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.linear_layout_rate).getVisibility());
        ((EditText) dialog.findViewById(R.id.edit_text_feed_back)).setText("Too many ads");
        dialog.findViewById(R.id.buttun_send_feedback).performClick();
        Backend.waitFor(activity::isFinishing);
        List<Map<String, Object>> supports = server.table("supports");
        Map<String, Object> sent = supports.get(supports.size() - 1);
        // The name is built from the float rating, so 2 stars arrive as "2.0 star(s) Rating".
        assertEquals("2.0 star(s) Rating", sent.get("name"));
        assertEquals("Too many ads", sent.get("message"));
        assertEquals("TRUE", prefs().getString("NOT_RATE_APP"));
    }

    @Test
    public void laterClosesWithoutStoppingThePromptsAndNeverStopsThem() {
        MainActivity activity = main();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_later).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("", prefs().getString("NOT_RATE_APP"));
        // A new main screen is needed because the first one has finished.
        activity = main();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_never).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("TRUE", prefs().getString("NOT_RATE_APP"));
    }

    /**
     * Clicks the button inside the labelled speed-dial item, which is where the click listener
     * sits.
     */
    private static void upload(MainActivity activity, int action) {
        ((FabWithLabelView) activity.findViewById(action)).getFab().performClick();
    }

    @Test
    public void uploadActionsNeedASignedInUser() {
        MainActivity activity = main();
        int[] actions = {R.id.fab_image, R.id.fab_video, R.id.fab_youtube, R.id.fab_quote, R.id.fab_gif};
        String[] screens = {"UploadImageActivity", "UploadVideoActivity", "UploadYoutubeActivity", "UploadQuoteActivity",
                "UploadGifActivity"};
        for (int action : actions) {
            upload(activity, action);
            // While LOGGED is unset, every upload action leads to the sign-in screen.
            assertEquals("LoginActivity", next(activity));
        }
        prefs().putString("LOGGED", "TRUE");
        for (int i = 0; i < actions.length; i++) {
            upload(activity, actions[i]);
            // After LOGGED is set, each action opens its own upload screen, matched by index
            // between the two arrays.
            assertEquals(screens[i], next(activity));
        }
    }

    @Test
    public void aLanguageChosenFromTheMenuRestartsTheMainScreenTheSameOneDoesNot() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A distinct String object equal to "1": the resume that follows must compare by value, or
        // it would restart for an unchanged language.
        prefs().putString("LANGUAGE_DEFAULT", new String("1"));
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        shadowOf(controller.get()).clickMenuItem(R.id.action_language);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), intent.getComponent().getClassName());
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();
        shadowOf(language).setIsTaskRoot(false);
        RecyclerView list = language.findViewById(R.id.recycler_view_language);
        // The three languages arrive from the backend; measure and layout are needed so the list
        // creates child views that can be clicked.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The second row stores "2" as the default language and closes the language screen.
        list.getChildAt(1).performClick();
        assertTrue(language.isFinishing());
        assertEquals("2", prefs().getString("LANGUAGE_DEFAULT"));
        controller.pause().resume();
        // On resume the main screen sees the new language and finishes, starting a new
        // MainActivity.
        assertTrue(controller.get().isFinishing());
        assertEquals("MainActivity", next(controller.get()));
    }

    @Test
    public void withoutStorageTheUserIsSentToThePermissionScreen() {
        // Only write access is denied, and that is enough to send the user to the permission
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = main();
        assertEquals("PermissionActivity", next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDeviceIsRegisteredWithTheBackend() {
        main();
        // The token is the ANDROID_ID that ready() set.
        Backend.waitFor(() -> server.table("devices").stream().anyMatch(d -> "device-42".equals(d.get("token"))));
    }
}
