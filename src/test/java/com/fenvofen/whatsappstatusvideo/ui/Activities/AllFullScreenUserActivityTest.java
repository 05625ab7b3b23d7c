/*
 * Robolectric tests of a user's fullscreen list, opened with a user id and name. The screen shows
 * only that user's items whether ID_USER is that user or another one. It sorts by downloads from
 * the menu and keeps paging after a refused next page. Items are seeded on the shared backend
 * server and removed after each test.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import model.ListItem;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class AllFullScreenUserActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        prefs("ADMIN_NATIVE_TYPE", "FALSE");
    }

    @After
    public void tearDown() {
        unseed(server);
    }

    /**
     * Checks that the given titles are present and that every loaded item belongs to the user, so
     * extra items of that user are allowed.
     */
    private static void assertOnlyOf(AllFullScreenUserActivity activity, int user, String... titles) {
        assertTrue(titles(activity).containsAll(List.of(titles)));
        assertTrue(items(activity).stream().map(ListItem::getUserId).allMatch(id -> id == user));
    }

    @Test
    public void showsTheUsersOwnFullscreensOrAnotherUsers() {
        prefs("ID_USER", "1");
        AllFullScreenUserActivity own = open(AllFullScreenUserActivity.class, "id", 1, "name", "Alice");
        assertEquals("Alice Fullscreen videos", ((Toolbar) own.findViewById(R.id.toolbar)).getTitle());
        assertOnlyOf(own, 1, "Portrait rain", "Portrait fiesta");

        assertOnlyOf(open(AllFullScreenUserActivity.class, "id", 2, "name", "Bob"), 2, "Portrait love");
    }

    @Test
    public void popularSortsAnotherUsersFullscreensByDownloads() {
        seed(server, 4);
        prefs("ID_USER", "2");
        AllFullScreenUserActivity activity = open(AllFullScreenUserActivity.class, "id", 1, "name", "Alice");
        shadowOf(activity).clickMenuItem(R.id.nav_popular);
        waitIdle(activity);
        List<ListItem> cells = items(activity);
        assertTrue(cells.size() >= 6);
        // Stream.sorted is stable, so items with equal downloads pass in whatever order the list
        // has them.
        assertEquals(cells.stream().sorted(Comparator.comparingInt(ListItem::getDownloads).reversed())
                .collect(Collectors.toList()), cells);
    }

    @Test
    public void aRefusedNextPageHidesTheLoadMoreRowAndTheNextScrollLoadsIt() {
        seed(server, 15);
        prefs("ID_USER", "2");
        AllFullScreenUserActivity activity = open(AllFullScreenUserActivity.class, "id", 1, "name", "Alice");
        assertEquals(10, titles(activity).size());
        // Requests now go to a path the backend does not serve, so the next page is refused.
        System.setProperty("api.url", server.baseUrl().replace("/api/", "/none/"));
        scrollDown(activity);
        waitIdle(activity);
        assertEquals(View.GONE, view(activity, R.id.relative_layout_load_more).getVisibility());
        assertEquals(10, titles(activity).size());
        // Unlike an empty page, a refused page does not end paging: once the backend is started
        // again, the next scroll loads more.
        Backend.start();
        scrollDown(activity);
        Backend.waitFor(() -> titles(activity).size() > 10);
    }
}
