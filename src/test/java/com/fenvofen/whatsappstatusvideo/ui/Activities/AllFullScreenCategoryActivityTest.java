/*
 * Robolectric tests of the category fullscreen list, opened for CATEGORY with the title Seeds
 * through the ListScreens helpers. Items are seeded on the shared backend server. The tests check
 * titles and order, paging, the sort menu, refresh, ad cells with their column spans, and error
 * retry. Setup turns native ads off with FALSE, so lists hold only status cells unless a test sets
 * the type again.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class AllFullScreenCategoryActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        prefs("ADMIN_NATIVE_TYPE", "FALSE");
    }

    @After
    public void tearDown() {
        // Undoes each test's seeding on the server kept from setUp.
        unseed(server);
    }

    private AllFullScreenCategoryActivity open() {
        return ListScreens.open(AllFullScreenCategoryActivity.class, "id", CATEGORY, "title", "Seeds");
    }

    @Test
    public void showsTheCategoryFullscreensNewestFirst() {
        seed(server, 3);
        AllFullScreenCategoryActivity activity = open();
        assertEquals("Seeds Fullscreen videos", ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(seeded(0, 3), titles(activity));
        assertEquals(View.VISIBLE, list(activity).getVisibility());
        assertEquals(3, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void scrollingAppendsTheNextPageAndStopsAfterAnEmptyPage() {
        seed(server, 15);
        AllFullScreenCategoryActivity activity = open();
        // The first page holds the ten newest of the 15 seeds, seeded(5, 15), and one scroll
        // appends the other five.
        assertEquals(seeded(5, 15), titles(activity));
        scrollDown(activity);
        waitIdle(activity);
        assertEquals(seeded(0, 15), titles(activity));
        scrollDown(activity);
        waitIdle(activity);
        // Once a page has come back empty, five new seeds and another scroll add nothing: the list
        // stays at 15 and the load-more row stays hidden.
        seed(server, 5);
        scrollDown(activity);
        assertEquals(View.GONE, view(activity, R.id.relative_layout_load_more).getVisibility());
        assertEquals(15, titles(activity).size());
    }

    @Test
    public void theSortMenuReloadsInThatOrderAndRefreshReloads() {
        seed(server, 4);
        AllFullScreenCategoryActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.nav_popular);
        waitIdle(activity);
        // downloads: Seed 0: 0, Seed 1: 7, Seed 2: 14, Seed 3: 4
        assertEquals(List.of("Seed 2", "Seed 1", "Seed 3", "Seed 0"), titles(activity));
        shadowOf(activity).clickMenuItem(R.id.nav_latest);
        waitIdle(activity);
        assertEquals(seeded(0, 4), titles(activity));
        seed(server, 1);
        refresh(activity);
        assertEquals(seeded(0, 5), titles(activity));
    }

    @Test
    public void adCellsFollowTheNativeTypeAndSpanBothColumns() {
        seed(server, 4);
        String[][] cases = {{"ADMOB", "FALSE"}, {"FACEBOOK", "FALSE"}, {"BOTH", "FALSE"}, {"ADMOB", "TRUE"}};
        // With two lines per ad, ADMOB puts type 11 after every two statuses and FACEBOOK puts
        // type 6. BOTH alternates 11 and 6, and a subscriber gets no ad cells. Status cells span
        // one column and ad cells span two.
        List<?>[] expected = {List.of(2, 2, 11, 2, 2, 11), List.of(2, 2, 6, 2, 2, 6), List.of(2, 2, 11, 2, 2, 6),
                List.of(2, 2, 2, 2)};
        for (int i = 0; i < cases.length; i++) {
            // Preferences are set before each open, so every case gets a new activity that reads
            // them.
            prefs("ADMIN_NATIVE_TYPE", cases[i][0], "ADMIN_NATIVE_LINES", "2", "SUBSCRIBED", cases[i][1]);
            AllFullScreenCategoryActivity activity = open();
            assertEquals(cases[i][0], expected[i], types(activity));
            for (int p = 0; p < expected[i].size(); p++) {
                assertEquals(expected[i].get(p).equals(2) ? 1 : 2, (int) spans(activity).get(p));
            }
        }
    }

    @Test
    public void aFailedLoadShowsTheErrorAndTryAgainReloads() {
        seed(server, 2);
        // Nothing answers at this address, so the first load fails and the error layout shows.
        System.setProperty("api.url", "http://127.0.0.1:1/api/");
        AllFullScreenCategoryActivity activity = open();
        assertEquals(View.VISIBLE, view(activity, R.id.linear_layout_page_error).getVisibility());
        Backend.start();
        view(activity, R.id.button_try_again).performClick();
        waitIdle(activity);
        assertEquals(View.GONE, view(activity, R.id.linear_layout_page_error).getVisibility());
        assertEquals(seeded(0, 2), titles(activity));
    }
}
