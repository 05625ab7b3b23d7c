/*
 * Tests the support form. Each submit fills email, name and message and clicks send without
 * waiting; the test then checks the backend's supports table, the field errors, the toasts and the
 * progress dialog. setUp restores the backend address before each test, and the failure tests
 * point api.url at a refusing or silent port. The overload that takes a controller lets a test
 * keep it and recreate the screen while a request is pending.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.fenvofen.whatsappstatusvideo.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    /**
     * The same server across all tests, since Backend keeps one static instance, so tables hold
     * rows from earlier tests.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    private SupportActivity submit(String email, String name, String message) {
        return submit(Robolectric.buildActivity(SupportActivity.class).setup(), email, name, message);
    }

    /**
     * Only fills and clicks, so each caller waits for whichever result it checks.
     */
    private SupportActivity submit(ActivityController<SupportActivity> screen, String email, String name, String message) {
        SupportActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.support_input_email)).setText(email);
        ((EditText) activity.findViewById(R.id.support_input_name)).setText(name);
        ((EditText) activity.findViewById(R.id.support_input_message)).setText(message);
        activity.findViewById(R.id.support_button).performClick();
        return activity;
    }

    @Test
    public void sendsTheMessageAndCloses() {
        SupportActivity activity = submit("ann@example.com", "Ann", "The app is great");
        Backend.waitFor(activity::isFinishing);
        // The newest row is the table's last, since rows from earlier tests stay on the shared
        // server.
        Map<String, Object> stored = last(server.table("supports"));
        assertEquals("ann@example.com", stored.get("email"));
        assertEquals("Ann", stored.get("name"));
        assertEquals("The app is great", stored.get("message"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(activity.getString(R.string.message_sended)));
    }

    @Test
    public void eachInvalidFieldShowsItsErrorAndSendsNothing() {
        // Rows are counted first because the table is shared; an equal count after three bad
        // submits means none was sent.
        int before = server.table("supports").size();
        // Each call builds a new screen with one bad field: an email of not-an-email, a two-letter
        // name "An", a two-letter message "Hi".
        assertError(submit("not-an-email", "Ann", "Hello there"), R.id.support_input_layout_email, R.string.error_mail_valide);
        assertError(submit("ann@example.com", "An", "Hello there"), R.id.support_input_layout_name, R.string.error_short_value);
        assertError(submit("ann@example.com", "Ann", "Hi"), R.id.support_input_layout_message, R.string.error_short_value);
        assertEquals(before, server.table("supports").size());
    }

    @Test
    public void aFailedRequestShowsNoConnexion() {
        // Port 1 refuses the connection, so the send fails with the no-connexion toast.
        System.setProperty("api.url", "http://127.0.0.1:1/api/");
        SupportActivity activity = submit("ann@example.com", "Ann", "Hello there");
        String expected = activity.getString(R.string.no_connexion);
        // Polled, since the failure reaches the screen through the main looper after the network
        // call.
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(expected));
        // A failed send keeps the form open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void turningTheScreenWhileSendingClosesTheDialog() throws Exception {
        // Port 0 asks for any free port.
        try (ServerSocket slow = new ServerSocket(0)) {
            // takes the request and does not answer before the screen turns
            System.setProperty("api.url", "http://127.0.0.1:" + slow.getLocalPort() + "/api/");
            ActivityController<SupportActivity> screen = Robolectric.buildActivity(SupportActivity.class).setup();
            submit(screen, "ann@example.com", "Ann", "Hello there");
            // Taken before recreate, so it is the dialog shown by the screen that sent the
            // request.
            Dialog dialog = ShadowProgressDialog.getLatestDialog();
            // Recreate destroys and rebuilds the screen as turning it does, and the old screen's
            // dialog must not stay showing.
            screen.recreate();
            assertFalse(dialog.isShowing());
        }
        // Leaving the try closes the socket and drops the pending connection, so the request then
        // fails and its no-connexion toast is awaited.
        String expected = RuntimeEnvironment.getApplication().getString(R.string.no_connexion);
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(expected));
    }

    private static void assertError(SupportActivity activity, int layout, int message) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layout)).getError();
        assertNotNull(error);
        assertEquals(activity.getString(message), error.toString());
        // No progress dialog was ever shown, so validation stopped each send before any request.
        assertNull(org.robolectric.shadows.ShadowProgressDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    private static Map<String, Object> last(List<Map<String, Object>> rows) {
        // An empty list throws IndexOutOfBoundsException; callers use it only after a send has
        // stored a row.
        return rows.get(rows.size() - 1);
    }
}
