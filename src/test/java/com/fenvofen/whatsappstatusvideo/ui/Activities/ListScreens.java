/*
 * Drives the category list screens under Robolectric the way a user would and reads their state,
 * while seed and unseed change the backend's "statuses" table that those screens load from. A test
 * seeds rows, opens a screen with open, and then reads it through items, titles, types and spans.
 * Between steps it acts through scrollDown or refresh, and afterwards it calls unseed. open,
 * refresh and callers of waitIdle only return once both the refresh spinner and the load-more
 * footer have gone. Private state is read by reflection, so renaming the activity's "items" field
 * or SwipeRefreshLayout's "mListener" breaks these helpers.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvofen.whatsappstatusvideo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.BackendServer;
import model.ListItem;
import storage.PreferenceStore;
import testing.Backend;

/** Opens the list screens as the app does and reads what they show; seeds statuses of category 99 in the backend. */
final class ListScreens {

    /**
     * The only category every row added by seed belongs to.
     */
    static final int CATEGORY = 99;

    /** Stores settings as the launcher does from the backend's config. */
    static void prefs(String... kv) {
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        // Arguments are read as key/value pairs at even/odd indexes; an odd count throws
        // ArrayIndexOutOfBoundsException when it reads kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) store.putString(kv[i], kv[i + 1]);
    }

    /** Starts the screen with these extras (Integer values go in as int) and waits for its first answer. */
    static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            // Only Integer values become int extras; any other value is cast to String, so passing
            // a Long or Boolean throws ClassCastException.
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (int) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // setup() has already driven the activity to resumed, but its first page loads
        // asynchronously, so the caller would otherwise see an empty list.
        waitIdle(activity);
        return activity;
    }

    static void waitIdle(Activity a) {
        // Both conditions are needed: the spinner covers a full (re)load and the footer covers a
        // next-page load, and either may still be running.
        Backend.waitFor(() -> !((SwipeRefreshLayout) a.findViewById(R.id.swipe_refreshl_image_category)).isRefreshing()
                && view(a, R.id.relative_layout_load_more).getVisibility() != View.VISIBLE);
    }

    static View view(Activity a, int id) {
        return a.findViewById(id);
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycler_view_image_category);
    }

    @SuppressWarnings("unchecked")
    static List<ListItem> items(Activity a) {
        // Returns the list object the activity holds at call time, so a read after a later page
        // load sees the new items unless the activity replaced the list.
        return (List<ListItem>) field(a, "items");
    }

    static Object field(Activity a, String name) {
        try {
            // getDeclaredField looks only at the concrete class and not its superclasses; a
            // missing field surfaces as IllegalStateException.
            Field f = a.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The titles of the status cells, in order. */
    static List<String> titles(Activity a) {
        // Items of any other view type are dropped, so the result can be shorter than items(a).
        return items(a).stream().filter(x -> x.getViewType() == 2).map(ListItem::getTitle).collect(Collectors.toList());
    }

    /** The view type of each item of the list. */
    static List<Integer> types(Activity a) {
        return items(a).stream().map(ListItem::getViewType).collect(Collectors.toList());
    }

    /** The number of columns each item of the list spans. */
    static List<Integer> spans(Activity a) {
        // Assumes the list uses a GridLayoutManager (otherwise ClassCastException) and asks its
        // lookup for positions 0 to items(a).size() - 1.
        GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) list(a).getLayoutManager()).getSpanSizeLookup();
        List<Integer> spans = new ArrayList<>();
        for (int i = 0; i < items(a).size(); i++) spans.add(lookup.getSpanSize(i));
        return spans;
    }

    /** The user scrolls up a little, then down to the end of the list. */
    static void scrollDown(Activity a) {
        list(a).scrollBy(0, -300);
        // The upward step comes first, so the downward scroll always moves the list even when it
        // already rests at its end; 100000 px is far past any list height here.
        list(a).scrollBy(0, 100000);
    }

    /** The user pulls the list down to refresh it. */
    static void refresh(Activity a) {
        try {
            // Calls the listener the layout would call on a pull gesture, which skips the touch
            // handling; waitIdle then waits for the reload it starts.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.swipe_refreshl_image_category))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        waitIdle(a);
    }

    /** Adds n fullscreen statuses of category 99 ("Seed 0".."Seed n-1", newer and newer, downloads all different). */
    static void seed(BackendServer server, int n) {
        List<Map<String, Object>> rows = server.table("statuses");
        // Continues the numbering from existing "Seed " rows: after seed(server, 3), seed(server,
        // 2) adds "Seed 3" and "Seed 4" with ids 1003 and 1004.
        int first = rows.stream().mapToInt(r -> r.get("title").toString().startsWith("Seed ") ? 1 : 0).sum();
        for (int i = first; i < first + n; i++) {
            Map<String, Object> row = new HashMap<>();
            row.put("id", 1000L + i);
            row.put("title", "Seed " + i);
            row.put("kind", "video");
            row.put("userid", 1L);
            // i * 7 % 17 gives 0, 7, 14, 4, 11 for i = 0..4; since 7 and 17 share no factor, the
            // counts stay distinct for any 17 consecutive i.
            row.put("downloads", (long) (i * 7 % 17));
            // Each larger i is one second later, so a higher seed number is a newer status.
            row.put("created", String.format("2030-01-01 00:00:%02d", i));
            row.put("fullscreen", true);
            row.put("language", 1L);
            row.put("categories", List.of((long) CATEGORY));
            // Locks on the server object, as unseed does, around each change to the shared row
            // list.
            synchronized (server) {
                rows.add(row);
            }
        }
    }

    static void unseed(BackendServer server) {
        synchronized (server) {
            // Drops every row whose title starts with "Seed ", including any such row not added by
            // seed.
            server.table("statuses").removeIf(r -> r.get("title").toString().startsWith("Seed "));
        }
    }

    /** The seeded titles from newest to oldest. */
    static List<String> seeded(int from, int to) {
        List<String> titles = new ArrayList<>();
        // Counts down: seeded(2, 5) gives "Seed 4", "Seed 3", "Seed 2", and from >= to gives an
        // empty list.
        for (int i = to - 1; i >= from; i--) titles.add("Seed " + i);
        return titles;
    }
}
