/*
 * Tests the payout history screen for a signed-in user. The tests cover a list sized by the user's
 * withdrawals, the empty image, the error page and its retry, and back/up navigation.
 * Screens.signIn is called with a user id and token before a screen is opened, and tests that need
 * data start the backend first.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class PayoutsActivityTest {

    private PayoutsActivity open(Intent intent) {
        // A null intent leaves Robolectric to build a default one, so the screen has no "from"
        // extra.
        return Robolectric.buildActivity(PayoutsActivity.class, intent).setup().get();
    }

    private boolean shown(PayoutsActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsPayoutsOrShowsTheEmptyImage() {
        BackendServer backend = Backend.start();
        signIn(1, "alice-token");
        PayoutsActivity a = open(null);
        Backend.waitFor(() -> shown(a, R.id.recycler_view_image_payout));
        RecyclerView list = a.findViewById(R.id.recycler_view_image_payout);
        // The expected count comes from the backend's rows for user 1; the key is compared to a
        // Long, so rows must store userid as Long.
        assertEquals(backend.table("withdrawals").stream().filter(w -> w.get("userid").equals(1L)).count(), list.getAdapter().getItemCount());

        signIn(3, "carol-token");
        PayoutsActivity none = open(null);
        // The test expects user 3 to own no withdrawals, which makes the screen show the empty
        // image instead of the list.
        Backend.waitFor(() -> shown(none, R.id.imageView_empty_payout));
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoads() {
        // Port 1 on the local host refuses the connection, so the first load fails and shows the
        // error page.
        System.setProperty("api.url", "http://127.0.0.1:1/api/");
        signIn(1, "alice-token");
        PayoutsActivity a = open(null);
        Backend.waitFor(() -> shown(a, R.id.linear_layout_page_error));
        Backend.start();
        // The list appears only if the retry button fetches again instead of reusing the failed
        // result.
        a.findViewById(R.id.button_try_again).performClick();
        Backend.waitFor(() -> shown(a, R.id.recycler_view_image_payout));
    }

    @Test
    public void backAndUpGoToMainOnlyWithFrom() {
        Backend.start();
        PayoutsActivity from = open(new Intent(RuntimeEnvironment.getApplication(), PayoutsActivity.class).putExtra("from", "push"));
        from.onBackPressed();
        // With a "from" extra, back starts MainActivity and finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());

        PayoutsActivity up = open(new Intent(RuntimeEnvironment.getApplication(), PayoutsActivity.class).putExtra("from", "push"));
        up.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The up button follows the same rule as back when "from" is set.
        assertEquals(MainActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());

        PayoutsActivity plain = open(null);
        plain.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Without "from", up starts nothing and only finishes.
        assertNull(shadowOf(plain).getNextStartedActivity());
        assertTrue(plain.isFinishing());
    }
}
