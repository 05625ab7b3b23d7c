package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens.next;
import static com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens.prefs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void itPromptsForALanguageOnceAndGrantingStorageOpensTheMainScreen() {
        Backend.start();
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        Backend.waitFor(() -> "true".equals(prefs().getString("first_lang_set")));
        assertEquals("LanguageActivity", next(activity));
        activity.findViewById(R.id.card_view_allow_permission).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[1]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(786, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("MainActivity", next(activity));
        assertTrue(activity.isFinishing());
    }
}
