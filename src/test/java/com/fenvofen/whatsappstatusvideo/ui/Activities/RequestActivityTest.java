/*
 * Tests the payout request screen against a backend started for each test instance. The first test
 * adds a user and opens a GIF status, which earns one transaction for that user. It then goes from
 * the earnings screen to the request form, where a blank account is refused locally and a filled
 * one is sent. Finally it checks the history screen shows the one withdrawal. The second test
 * shows the refusal toast for a user without points. Each test removes the user it added, so the
 * shared "users" table returns to its starting rows.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.Screens.setText;
import static com.fenvofen.whatsappstatusvideo.ui.Activities.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import adapters.FullScreenAdapter;
import api.ApiClient;
import api.ApiService;
import backend.BackendServer;
import model.ListItem;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class RequestActivityTest {

    /**
     * JUnit builds a new instance per test, so this initializer starts the backend before each
     * test.
     */
    private final BackendServer backend = Backend.start();

    private long count(String table, long user) {
        // Matches userid with Long.equals, so user is boxed as Long and rows stored with another
        // number type never count.
        return backend.table(table).stream().filter(w -> w.get("userid").equals(user)).count();
    }

    @Test
    public void aViewEarnsAPointThatARequestFromEarningsWithdraws() throws Exception {
        // Copied into a HashMap because Map.of is immutable and the backend may change the row.
        Map<String, Object> eve = new HashMap<>(Map.of("id", 98L, "name", "Eve", "token", "eve-token", "code", "EVE98"));
        backend.table("users").add(eve);
        signIn(98, "eve-token");
        // Fetches the first status through the app's own API client with the same parameters as
        // the app, so the intent below carries a real row.
        ListItem status = ApiClient.getClient().create(ApiService.class).getAllStatuses(0, "created", "0").execute().body().get(0);
        Robolectric.buildActivity(GifActivity.class, FullScreenAdapter.gifIntent(RuntimeEnvironment.getApplication(), status)).setup();
        // Setting up the GIF screen records the view; exactly one transaction for user 98 is the
        // earned point.
        Backend.waitFor(() -> count("transactions", 98) == 1);

        EarningActivity earning = Robolectric.buildActivity(EarningActivity.class).setup().get();
        earning.findViewById(R.id.relative_layout_request_payout_earning_actiivty).performClick();
        Intent next = shadowOf(earning).getNextStartedActivity();
        // The request screen is built from the intent the earnings screen started, so it gets
        // whatever extras that screen passes.
        RequestActivity a = Robolectric.buildActivity(RequestActivity.class, next).setup().get();

        setText(a, R.id.edit_text_request_method, "PayPal");
        a.findViewById(R.id.button_request_send).performClick();
        // With the account blank, sending is refused on the field and nothing reaches the backend,
        // as the zero count shows.
        assertNotNull(((EditText) a.findViewById(R.id.edit_text_request_account)).getError());
        assertEquals(0, count("withdrawals", 98));

        setText(a, R.id.edit_text_request_account, "eve@example.com");
        a.findViewById(R.id.button_request_send).performClick();
        Backend.waitFor(a::isFinishing);
        // The screen finishes first and then leaves a success toast made of a symbol and the sent
        // message.
        assertEquals("\u2714 " + a.getString(R.string.message_sended), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("withdrawals", 98));

        earning.findViewById(R.id.relative_layout_history_payout_earning_actiivty).performClick();
        PayoutsActivity payouts = Robolectric.buildActivity(PayoutsActivity.class, shadowOf(earning).getNextStartedActivity()).setup().get();
        RecyclerView list = payouts.findViewById(R.id.recycler_view_image_payout);
        // Waits until the history both shows its list and holds the single new withdrawal.
        Backend.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        // Removes the added user so later tests see the table's starting rows; this line is not
        // reached if an assert above fails.
        backend.table("users").remove(eve);
    }

    @Test
    public void refusedRequestShowsTheReason() {
        Map<String, Object> dan = new HashMap<>(Map.of("id", 99L, "name", "Dan", "token", "dan-token"));
        backend.table("users").add(dan);
        signIn(99, "dan-token");
        // Opened directly with no extras, unlike the first test, to reach the backend's refusal
        // for a user with no points.
        RequestActivity a = Robolectric.buildActivity(RequestActivity.class).setup().get();
        setText(a, R.id.edit_text_request_method, "PayPal");
        setText(a, R.id.edit_text_request_account, "dan@example.com");
        a.findViewById(R.id.button_request_send).performClick();
        Backend.waitFor(() -> "\u2716 Not enough points".equals(ShadowToast.getTextOfLatestToast()));
        // A refused request keeps the form open so the user can read the reason.
        assertFalse(a.isFinishing());
        backend.table("users").remove(dan);
    }
}
