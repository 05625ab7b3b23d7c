/*
 * Tests the storage permission screen. askForStorage marks the language as already chosen, opens
 * the screen and clicks its card. It then checks that the read and write permissions are requested
 * in that order and drains the started intent. Each test then feeds a result back through
 * onRequestPermissionsResult with the recorded request code.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import storage.PreferenceStore;
import testing.Backend;

/** Grant storage: the card asks for both storage permissions; granted opens the main screen, denied stays. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * Short alias for the granted result, used in the result arrays.
     */
    private static final int G = PackageManager.PERMISSION_GRANTED;

    private PermissionActivity activity;
    private PermissionsRequest request;

    @Before
    public void askForStorage() {
        Backend.start();
        // The language was already chosen, so only the permission is at stake here.
        new PreferenceStore(RuntimeEnvironment.getApplication()).putString("first_lang_set", "true");
        activity = Robolectric.setupActivity(PermissionActivity.class);
        activity.findViewById(R.id.card_view_allow_permission).performClick();
        // The request code recorded here must be passed back, or the screen would not recognise
        // the result.
        request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Consumes the intent the permission request started, so the tests' getNextStartedActivity
        // sees only what the screen starts in reply.
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
    }

    @Test
    public void grantedOpensMain() {
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{G, G});
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Both granted: the screen opens the main screen and finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedStays() {
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{G, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
