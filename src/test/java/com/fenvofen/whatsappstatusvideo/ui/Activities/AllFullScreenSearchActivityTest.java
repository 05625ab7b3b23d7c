/*
 * Robolectric tests of the search results screen, opened with a query extra against the test
 * backend and with native ads off. They cover the matches and the extras a tap passes to
 * GifActivity, the empty image when nothing matches, and a banner that appears only without a
 * subscription.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.ListItem;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class AllFullScreenSearchActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        prefs("ADMIN_NATIVE_TYPE", "FALSE");
    }

    @Test
    public void showsTheMatchesAndATapOpensTheStatus() {
        AllFullScreenSearchActivity activity = open(AllFullScreenSearchActivity.class, "query", "portrait");
        assertTrue(titles(activity).size() >= 4);
        // Every title must contain the query, compared in lower case.
        assertTrue(titles(activity).stream().allMatch(t -> t.toLowerCase().contains("portrait")));

        RecyclerView list = list(activity);
        // Polled, because the first holder exists only after the results have loaded and been laid
        // out.
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The extras are checked against the adapter's first item rather than against fixed
        // values.
        ListItem first = items(activity).get(0);
        assertEquals(GifActivity.class.getName(), started.getComponent().getClassName());
        Bundle extras = started.getExtras();
        assertEquals((int) first.getId(), extras.getInt("id"));
        assertEquals((int) first.getUserId(), extras.getInt("userid"));
        assertEquals(first.getTitle(), extras.getString("title"));
        assertEquals(first.getOriginalUrl(), extras.getString("original"));
        assertEquals("video", extras.getString("kind"));
    }

    @Test
    public void noMatchShowsTheEmptyImage() {
        AllFullScreenSearchActivity activity = open(AllFullScreenSearchActivity.class, "query", "no such status");
        assertEquals(View.VISIBLE, view(activity, R.id.imageView_empty_category).getVisibility());
        assertEquals(View.GONE, list(activity).getVisibility());
    }

    @Test
    public void onlyUsersWithoutSubscriptionGetTheBanner() {
        // bannerLayout is read by field name. It is set for a user without a subscription and
        // stays null once SUBSCRIBED is TRUE.
        assertNotNull(field(open(AllFullScreenSearchActivity.class, "query", "portrait"), "bannerLayout"));
        prefs("SUBSCRIBED", "TRUE");
        assertNull(field(open(AllFullScreenSearchActivity.class, "query", "portrait"), "bannerLayout"));
    }
}
