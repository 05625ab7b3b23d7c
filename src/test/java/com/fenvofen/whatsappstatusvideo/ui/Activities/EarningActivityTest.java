/*
 * Robolectric test of the earning screen for a user that is added only for this test. It checks
 * the shown code and points, copying the code to the clipboard, and that a refresh picks up added
 * and removed transactions. The test signs in as user 97 and waits until every first request has
 * finished. It then changes the backend's transactions table and fires the refresh listener
 * directly, each time waiting for the list and the points total to match. The user row is removed
 * at the end so the shared users table is left as it was.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.Screens.signIn;
import static com.fenvofen.whatsappstatusvideo.ui.Activities.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import backend.BackendServer;
import okhttp3.OkHttpClient;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class EarningActivityTest {

    @Test
    public void showsSummaryAndTransactionsCopiesCodeAndRefreshes() throws Exception {
        BackendServer backend = Backend.start();
        // a user of the test's own, whom no other test's views or shares credit
        Map<String, Object> fay = new HashMap<>(Map.of("id", 97L, "name", "Fay", "token", "fay-token", "code", "FAY97"));
        // With this row alone the points total is 1000, the value asserted after loading.
        Map<String, Object> welcome = new HashMap<>(Map.of("id", 91L, "userid", 97L, "label", "Welcome bonus", "points", 1000L, "created", "2024-05-01 10:00:00"));
        backend.table("users").add(fay);
        backend.table("transactions").add(welcome);
        signIn(97, "fay-token");
        EarningActivity a = Robolectric.buildActivity(EarningActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view_transaction_earning_activity);
        // the answers to onCreate's and onResume's requests have all come, so none lands after the refresh's
        Backend.waitFor(() -> text(a, R.id.text_view_code_earning_actiivty).equals("FAY97") && list.getAdapter().getItemCount() == 1
                && ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher().runningCallsCount() == 0);
        // The points text is the plain sum, without formatting.
        assertEquals("1000", text(a, R.id.text_view_earning_points_earning_activity));

        a.findViewById(R.id.relative_layout_copy_code_earning_actiivty).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FAY97", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast is the copied-code string with a check-mark character and a space in front.
        assertEquals("\u2714 " + a.getString(R.string.reference_code_copied), ShadowToast.getTextOfLatestToast());

        Map<String, Object> bonus = new HashMap<>(Map.of("id", 90L, "userid", 97L, "label", "Bonus", "points", 500L, "created", "2024-06-01 10:00:00"));
        backend.table("transactions").add(bonus);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and called as a swipe would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_refreshl_earning_activity);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The total now sums both rows, 1000 + 500 = 1500, and the list holds two rows.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2
                && text(a, R.id.text_view_earning_points_earning_activity).equals("1500"));

        // a refresh that brings no rows takes the shown rows off the screen too
        backend.table("transactions").removeAll(List.of(welcome, bonus));
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Waiting for the spinner to stop makes sure the refresh has finished, not merely started,
        // before the empty list is checked.
        Backend.waitFor(() -> !swipe.isRefreshing() && list.getChildCount() == 0);
        // Only the user is removed here, because both transactions were already taken out above.
        backend.table("users").remove(fay);
    }
}
