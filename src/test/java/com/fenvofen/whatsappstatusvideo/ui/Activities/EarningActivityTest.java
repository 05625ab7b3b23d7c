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

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class EarningActivityTest {

    @Test
    public void showsSummaryAndTransactionsCopiesCodeAndRefreshes() throws Exception {
        BackendServer backend = Backend.start();
        // a user of the test's own, whom no other test's views or shares credit
        Map<String, Object> fay = new HashMap<>(Map.of("id", 97L, "name", "Fay", "token", "fay-token", "code", "FAY97"));
        Map<String, Object> welcome = new HashMap<>(Map.of("id", 91L, "userid", 97L, "label", "Welcome bonus", "points", 1000L, "created", "2024-05-01 10:00:00"));
        backend.table("users").add(fay);
        backend.table("transactions").add(welcome);
        signIn(97, "fay-token");
        EarningActivity a = Robolectric.buildActivity(EarningActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view_transaction_earning_activity);
        Backend.waitFor(() -> text(a, R.id.text_view_code_earning_actiivty).equals("FAY97") && list.getAdapter().getItemCount() == 1);
        assertEquals("1000", text(a, R.id.text_view_earning_points_earning_activity));

        a.findViewById(R.id.relative_layout_copy_code_earning_actiivty).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FAY97", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("\u2714 " + a.getString(R.string.reference_code_copied), ShadowToast.getTextOfLatestToast());

        Map<String, Object> bonus = new HashMap<>(Map.of("id", 90L, "userid", 97L, "label", "Bonus", "points", 500L, "created", "2024-06-01 10:00:00"));
        backend.table("transactions").add(bonus);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.findViewById(R.id.swipe_refreshl_earning_activity))).onRefresh();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2
                && text(a, R.id.text_view_earning_points_earning_activity).equals("1500"));
        backend.table("transactions").removeAll(List.of(welcome, bonus));
        backend.table("users").remove(fay);
    }
}
