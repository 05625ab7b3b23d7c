/*
 * Robolectric tests for the category screen, run against the test backend started before each
 * test, with the default status order set to downloads. Each test opens category 1, "Love",
 * through ListScreens.open and checks the loaded list with assertLoaded. A loaded list has one
 * view-type-10 strip row on top, then the statuses sorted by downloads from highest to lowest, and
 * the list is visible. The failure test first points the API at an address nothing answers, so the
 * first load errors. It then restarts the backend and presses try-again to reach the same loaded
 * state.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvofen.whatsappstatusvideo.R;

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
public class CategoryActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        // These are set before the screen opens so it reads them on creation. assertLoaded's
        // descending-downloads check depends on the downloads order.
        prefs("ADMIN_NATIVE_TYPE", "FALSE", "ORDER_DEFAULT_STATUS", "downloads");
    }

    private CategoryActivity open() {
        // The image extra is a URL on the test server; the header test waits until it has been
        // drawn.
        return ListScreens.open(CategoryActivity.class, "id", 1, "title", "Love", "image", server.baseUrl() + "media/red.png");
    }

    /** The fullscreen strip row first, then the category's statuses in the default order. */
    private static void assertLoaded(CategoryActivity activity) {
        List<ListItem> items = items(activity);
        // View type 10 marks the strip row. It must come first, and the next line checks that it
        // appears only once.
        assertEquals(10, items.get(0).getViewType());
        assertTrue(items.stream().skip(1).noneMatch(x -> x.getViewType() == 10));
        @SuppressWarnings("unchecked")
        List<ListItem> strip = (List<ListItem>) field(activity, "sliderItems");
        assertTrue(strip.stream().anyMatch(x -> x.getTitle().equals("Portrait love")));
        List<ListItem> statuses = items.subList(1, items.size());
        assertTrue(statuses.stream().anyMatch(x -> x.getTitle().equals("Red sunset")));
        // A copy is sorted by downloads, highest first, and compared with the shown list. Ties
        // still pass, because the stable sort keeps their shown order.
        assertEquals(statuses.stream().sorted(Comparator.comparingInt(ListItem::getDownloads).reversed())
                .collect(Collectors.toList()), statuses);
        assertEquals(View.VISIBLE, list(activity).getVisibility());
    }

    @Test
    public void showsTheHeaderTheFullscreenStripAndTheStatuses() {
        CategoryActivity activity = open();
        assertEquals("Love", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertLoaded(activity);
        ImageView header = activity.findViewById(R.id.category_main_img);
        // The header image arrives asynchronously, so the test waits for a drawable rather than
        // asserting at once.
        Backend.waitFor(() -> header.getDrawable() != null);
    }

    @Test
    public void aFailedLoadStopsTheSpinnerAndTryAgainReloads() {
        // An address with nothing listening makes every request of the first load fail.
        System.setProperty("api.url", "http://127.0.0.1:1/api/");
        CategoryActivity activity = open();
        assertFalse(((SwipeRefreshLayout) view(activity, R.id.swipe_refreshl_image_category)).isRefreshing());
        assertEquals(View.VISIBLE, view(activity, R.id.linear_layout_page_error).getVisibility());

        // Backend.start runs again before the retry so the next request reaches the test server.
        Backend.start();
        view(activity, R.id.button_try_again).performClick();
        // The retry is asynchronous, so the test waits for rows and a visible list before checking
        // that the error layout is gone.
        Backend.waitFor(() -> !items(activity).isEmpty() && list(activity).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(activity, R.id.linear_layout_page_error).getVisibility());
        assertLoaded(activity);
    }
}
