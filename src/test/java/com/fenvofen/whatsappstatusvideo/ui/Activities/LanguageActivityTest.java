/*
 * Robolectric tests of the first-language screen. afterLanguagesLoad opens the permission screen
 * and idles the main looper for about a second while it fetches the languages. It returns what
 * that screen started: the language screen when several languages exist, and nothing when only one
 * does or the question was already asked. choose opens the language screen directly, as task root
 * or not, taps one row and returns it finished. The tests then check the stored LANGUAGE_DEFAULT
 * and the next screen. One test also opens the main screen and binds the home feed's status rows
 * to see which titles it shows.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import app.statussaver.GalleryFragmentTest;
import storage.PreferenceStore;
import testing.Backend;

/**
 * First language: asked once (first_lang_set) when several are offered; the home feed then uses the choice. Chosen
 * from the intro (the screen is the task's root) it goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    private final PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());

    /** What the permission screen opens once the languages have come back. */
    private static Intent afterLanguagesLoad() throws InterruptedException {
        Backend.start();
        // Clearing earlier starts means getNextStartedActivity returns only what this permission
        // screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PermissionActivity permission = Robolectric.setupActivity(PermissionActivity.class);
        // 50 rounds of idling the main looper with 20 ms pauses give the language request about a
        // second to answer and its callback to run.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return shadowOf(permission).getNextStartedActivity();
    }

    @Test
    public void severalLanguagesAskOnceAndTheHomeFeedAsksForTheChoice() throws Exception {
        Intent intent = afterLanguagesLoad();
        assertEquals(LanguageActivity.class.getName(), intent.getComponent().getClassName());
        // The flag is written when the question is asked. The last line's second call relies on it
        // to start nothing.
        assertEquals("true", prefs.getString("first_lang_set"));
        RecyclerView list = Robolectric.buildActivity(LanguageActivity.class, intent).setup().get()
                .findViewById(R.id.recycler_view_language);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Measuring and laying out the list in a 480 by 800 box creates its row views, so
        // getChildAt has a row to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(1).performClick();
        // The row at position 1 stores 2.
        assertEquals("2", prefs.getString("LANGUAGE_DEFAULT"));

        RecyclerView feed = GalleryFragmentTest.openMain().findViewById(R.id.recycler_view_status_fragment);
        Set<String> titles = new TreeSet<>();
        // The feed also holds other row types, so only status rows are bound. Four distinct titles
        // mark the feed as loaded with the chosen language.
        Backend.waitFor(() -> statusTitles(feed, titles) == 4);
        // The TreeSet keeps titles sorted, so this comparison does not depend on feed order.
        assertEquals("[Chanson triste, Danse joyeuse, L'amour est patient, Orange mood]", titles.toString());
        // Asked only once: a second permission load starts nothing now that first_lang_set is
        // stored.
        assertNull(afterLanguagesLoad());
    }

    @Test
    public void oneLanguageIsNotAsked() throws Exception {
        List<Map<String, Object>> languages = Backend.start().table("languages");
        List<Map<String, Object>> all = new ArrayList<>(languages);
        // Leaves only the first language in the shared table; the finally block restores the full
        // list so other tests still see all of them.
        languages.subList(1, languages.size()).clear();
        try {
            assertNull(afterLanguagesLoad());
            // first_lang_set stays unset when there is nothing to choose.
            assertEquals("", prefs.getString("first_lang_set"));
        } finally {
            languages.clear();
            languages.addAll(all);
        }
    }

    /** Binds each status row (view type 2) of the home feed and collects its title. */
    private static int statusTitles(RecyclerView feed, Set<String> titles) {
        RecyclerView.Adapter adapter = feed.getAdapter();
        titles.clear();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 2) {
                // Each status row is bound into a fresh holder instead of being read from laid-out
                // children, so rows off screen count too.
                RecyclerView.ViewHolder row = adapter.createViewHolder(feed, 2);
                adapter.bindViewHolder(row, i);
                titles.add(((TextView) row.itemView.findViewById(R.id.text_view_status_title)).getText().toString());
            }
        }
        return titles.size();
    }

    private static LanguageActivity choose(boolean first, int position) {
        Backend.start();
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // Task root stands for opening from the intro; only then does choosing go on to
        // MainActivity.
        shadowOf(activity).setIsTaskRoot(first);
        RecyclerView list = activity.findViewById(R.id.recycler_view_language);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Position 1 stores 2 and position 2 stores 3, as the two tests below check.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void choosingALanguageStoresItAndGoesOnToTheMainScreenWhenFirst() {
        LanguageActivity activity = choose(true, 1);
        assertEquals("2", new PreferenceStore(RuntimeEnvironment.getApplication()).getString("LANGUAGE_DEFAULT"));
        // next reports the simple name of the started screen.
        assertEquals("MainActivity", next(activity));
    }

    @Test
    public void openedOverAnotherScreenItOnlyReturns() {
        LanguageActivity activity = choose(false, 2);
        assertEquals("3", new PreferenceStore(RuntimeEnvironment.getApplication()).getString("LANGUAGE_DEFAULT"));
        // Opened over another screen, the activity finishes without starting anything.
        assertNull(next(activity));
    }
}
