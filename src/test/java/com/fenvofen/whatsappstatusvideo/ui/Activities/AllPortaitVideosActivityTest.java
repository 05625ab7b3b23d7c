/*
 * Robolectric tests of the all fullscreens list. With ADMOB and one line per ad, an ad cell
 * spanning two columns follows every two status cells. The list stays sorted newest first, or by
 * downloads when chosen from the menu, and keeps that order after a refresh.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import model.ListItem;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class AllPortaitVideosActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** Asserts that the status cells are the ones of the backend, in this order. */
    private static void assertSorted(AllPortaitVideosActivity activity, Comparator<ListItem> order) {
        // Only type 2 cells are status items, so ad cells are left out of the order check.
        List<ListItem> cells = items(activity).stream().filter(x -> x.getViewType() == 2).collect(Collectors.toList());
        assertTrue(titles(activity).containsAll(List.of("Portrait love", "Portrait rain")));
        // The cells must equal their own copy sorted in descending order. The stable sort lets
        // equal keys keep the list's order.
        assertEquals(cells.stream().sorted(order.reversed()).collect(Collectors.toList()), cells);
    }

    @Test
    public void showsAllFullscreensWithAnAdEveryTwiceTheLinesSortsAndRefreshes() {
        prefs("ADMIN_NATIVE_TYPE", "ADMOB", "ADMIN_NATIVE_LINES", "1", "LANGUAGE_DEFAULT", "1");
        AllPortaitVideosActivity activity = open(AllPortaitVideosActivity.class);
        // One line per ad puts an ad after every two statuses: types 2, 2, 11 with spans 1, 1, 2.
        assertEquals(List.of(2, 2, 11), types(activity).subList(0, 3));
        assertEquals(List.of(1, 1, 2), spans(activity).subList(0, 3));
        assertSorted(activity, Comparator.comparing(ListItem::getCreated));

        shadowOf(activity).clickMenuItem(R.id.nav_popular);
        waitIdle(activity);
        assertSorted(activity, Comparator.comparingInt(ListItem::getDownloads));

        shadowOf(activity).clickMenuItem(R.id.nav_latest);
        waitIdle(activity);
        assertSorted(activity, Comparator.comparing(ListItem::getCreated));
        refresh(activity);
        assertSorted(activity, Comparator.comparing(ListItem::getCreated));
    }
}
