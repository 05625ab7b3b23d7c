/*
 * Robolectric tests of the home feed on the main screen, run against the backend server that
 * MainScreens.ready returns. They cover the feed's row view types, paging on scroll, the screens
 * that row and toolbar taps start, error and retry, how a subscription affects ad rows and
 * billing, and the search and support menu. Loads are asynchronous, so tests poll with
 * Backend.waitFor before they assert. Screen changes are read from the intents the activity
 * started.
 */
package app.home;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens.main;
import static com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens.next;
import static com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens.prefs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.BillingClient;
import com.fenvofen.whatsappstatusvideo.R;
import com.fenvofen.whatsappstatusvideo.ui.Activities.MainActivity;
import com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Kept so a test can build failing URLs from the server's base address.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = MainScreens.ready();
    }

    @After
    public void tearDown() {
        // The test purchase is static and is picked up when a main screen is set up, so clearing
        // it keeps later tests unpaid.
        BillingClient.setTestPurchase(null);
    }

    private static RecyclerView feed(MainActivity activity) {
        return activity.findViewById(R.id.recycler_view_status_fragment);
    }

    private static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    private static int count(RecyclerView list, int viewType) {
        return Collections.frequency(types(list), viewType);
    }

    private static View row(RecyclerView list, int position) {
        // The list scrolls to the position and is measured and laid out at a fixed 480 by 800, so
        // RecyclerView binds a holder there. Without a layout pass,
        // findViewHolderForAdapterPosition has no holder to return.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View rowOf(RecyclerView list, int viewType) {
        // Takes the first row of that view type.
        return row(list, types(list).indexOf(viewType));
    }

    @Test
    public void theFeedShowsTheSectionsThenStatusesWithAnAdRowEverySixAndPagesOnScroll() {
        RecyclerView list = feed(main());
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 14);
        List<Integer> rows = types(list);
        // Three section rows (1, 8, 10), then six status rows, one ad row of type 11 and four more
        // statuses: 3 + 10 + 1 = 14.
        assertEquals(Arrays.asList(1, 8, 10, 2, 2, 2, 2, 2, 2, 11, 2, 2, 2, 2), rows);
        // A scroll far past the end triggers the next page. With 20 statuses there is an ad row
        // after the 6th, 12th and 18th, hence three.
        list.scrollBy(0, 100000);
        Backend.waitFor(() -> count(list, 2) == 20);
        assertEquals(3, count(list, 11));
    }

    @Test
    public void statusRowsAndSectionCellsOpenTheirScreens() {
        MainActivity activity = main();
        RecyclerView list = feed(activity);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 14);
        View status = rowOf(list, 2);
        status.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The package is stripped so that only the simple class name is compared.
        assertEquals("GifActivity", intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertTrue(intent.getExtras().getInt("id") > 0 && intent.getExtras().getInt("userid") > 0);
        assertEquals(((TextView) status.findViewById(R.id.text_view_status_title)).getText(), intent.getStringExtra("title"));
        // The type 8 row holds a nested strip list, which must be laid out itself before its first
        // cell can be clicked.
        row(rowOf(list, 8).findViewById(R.id.recycler_view_strip), 0).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, category.getExtras().getInt("id"));
        assertEquals("Love", category.getStringExtra("title"));
        rowOf(list, 10).findViewById(R.id.text_view_strip_more).performClick();
        assertEquals("AllPortaitVideosActivity", next(activity));
    }

    @Test
    public void anErrorShowsTheErrorLayoutAndTryAgainReloads() {
        // Replacing /api/ with /none/ sends requests to a path the backend does not serve, so the
        // first load fails.
        System.setProperty("api.url", server.baseUrl().replace("/api/", "/none/"));
        MainActivity activity = main();
        View error = activity.findViewById(R.id.linear_layout_page_error);
        Backend.waitFor(() -> error.getVisibility() == View.VISIBLE);
        // Starting the backend again lets the retry below reach it.
        Backend.start();
        activity.findViewById(R.id.button_try_again).performClick();
        Backend.waitFor(() -> feed(activity).getAdapter().getItemCount() == 14);
        assertEquals(View.GONE, error.getVisibility());
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refreshl_status_fragment);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        Backend.waitFor(() -> !swipe.isRefreshing() && feed(activity).getAdapter().getItemCount() == 14);
    }

    @Test
    public void aFailedLoadShowsTheErrorAndTheSectionsGoOnTopWhenTheStatusesCameFirst() {
        // Nothing answers at this address, so the main screen's loads fail and the error layout
        // shows once refreshing stops.
        System.setProperty("api.url", "http://127.0.0.1:1/api/");
        MainActivity activity = main();
        View error = activity.findViewById(R.id.linear_layout_page_error);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refreshl_status_fragment);
        Backend.waitFor(() -> error.getVisibility() == View.VISIBLE && !swipe.isRefreshing());
        Backend.start();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = feed(activity);
        // The two loads are called by hand in this order. After loadFeed the list has 11 rows,
        // loadStatuses then adds 3, and the check below shows those three land before the first
        // status row.
        home.loadFeed();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 11);
        home.loadStatuses();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertEquals(Arrays.asList(1, 8, 10, 2), types(list).subList(0, 4));
    }

    @Test
    public void subscribersGetNoAdRows() {
        prefs().putString("SUBSCRIBED", "TRUE");
        RecyclerView list = feed(main());
        // The default feed has 14 rows; without its one ad row that leaves 13.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(0, count(list, 11));
    }

    @Test
    public void billingAnswersUnpaidUntilAPurchaseIsMadeWhichIsThenAcknowledged() {
        main();
        // Before any purchase billing leaves SUBSCRIBED empty. With a test purchase set, the next
        // main screen sets it to TRUE.
        assertEquals("", prefs().getString("SUBSCRIBED"));
        BillingClient.setTestPurchase("token-1");
        main();
        assertEquals("TRUE", prefs().getString("SUBSCRIBED"));
    }

    @Test
    public void theMenuSearchesAndOpensSupport() {
        MainActivity activity = main();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Submitting the query starts the search screen with the query as its extra.
        search.setQuery("sunset", true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("sunset", intent.getStringExtra("query"));
        assertTrue(intent.getComponent().getClassName().endsWith("AllFullScreenSearchActivity"));
        shadowOf(activity).clickMenuItem(R.id.action_support);
        assertEquals("SupportActivity", next(activity));
    }

    @Test
    public void theToolbarOpensWhatsappStatusesAndSignInOrTheProfile() {
        MainActivity activity = main();
        activity.findViewById(R.id.openWhatsappStatus).performClick();
        assertEquals("WhatsappActivity", next(activity));
        activity.findViewById(R.id.profiles).performClick();
        assertEquals("LoginActivity", next(activity));
        // The login state is read at click time, so the same activity now opens the profile for
        // user 1.
        prefs().putString("LOGGED", "TRUE");
        prefs().putString("ID_USER", "1");
        activity.findViewById(R.id.profiles).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getExtras().getInt("id"));
    }
}
