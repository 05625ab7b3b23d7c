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
import java.util.stream.Collectors;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class EarningActivityTest {

    @Test
    public void showsSummaryAndTransactionsCopiesCodeAndRefreshes() throws Exception {
        BackendServer backend = Backend.start();
        signIn(1, "alice-token");
        EarningActivity a = Robolectric.buildActivity(EarningActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view_transaction_earning_activity);
        List<Map<String, Object>> mine = backend.table("transactions").stream().filter(t -> t.get("userid").equals(1L)).collect(Collectors.toList());
        long points = mine.stream().mapToLong(t -> (Long) t.get("points")).sum();
        Backend.waitFor(() -> text(a, R.id.text_view_code_earning_actiivty).equals("ALICE7") && list.getAdapter().getItemCount() == mine.size());
        assertEquals("" + points, text(a, R.id.text_view_earning_points_earning_activity));

        a.findViewById(R.id.relative_layout_copy_code_earning_actiivty).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ALICE7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("\u2714 " + a.getString(R.string.reference_code_copied), ShadowToast.getTextOfLatestToast());

        Map<String, Object> bonus = new HashMap<>(Map.of("id", 90L, "userid", 1L, "label", "Bonus", "points", 500L, "created", "2024-06-01 10:00:00"));
        backend.table("transactions").add(bonus);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.findViewById(R.id.swipe_refreshl_earning_activity))).onRefresh();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == mine.size() + 1
                && text(a, R.id.text_view_earning_points_earning_activity).equals("" + (points + 500)));
        backend.table("transactions").remove(bonus);
    }
}
