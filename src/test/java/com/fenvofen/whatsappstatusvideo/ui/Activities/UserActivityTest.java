/*
 * Tests the profile screen for the signed-in user and for another user. open signs in as user 2,
 * Bob, and starts UserActivity with extras id, name and an empty image. Which buttons show then
 * depends on whether that id matches the signed-in id.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.Screens.signIn;
import static com.fenvofen.whatsappstatusvideo.ui.Activities.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    private UserActivity open(int id, String name) {
        // NAME_USER is added to the store signIn returns, beside its session keys.
        signIn(2, "bob-token").putString("NAME_USER", "Bob");
        return Robolectric.buildActivity(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserActivity.class).putExtra("id", id).putExtra("name", name).putExtra("image", "")).setup().get();
    }

    @Test
    public void ownProfileLeadsToEditAndEarnings() {
        // Id 2 equals the signed-in id, so the own-profile buttons show.
        UserActivity a = open(2, "Bob");
        assertEquals("Bob", text(a, R.id.text_view_user_name));
        a.findViewById(R.id.button_user_edit).performClick();
        // Edit is opened with the same id and name as the profile.
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("id", 0));
        assertEquals("Bob", edit.getStringExtra("name"));
        a.findViewById(R.id.button_user_earning).performClick();
        assertEquals(EarningActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherProfileLeadsOnlyToTheirFullscreens() {
        // Id 1 differs from the signed-in 2, so edit and earning are gone, not just invisible.
        UserActivity a = open(1, "Alice");
        assertEquals("Alice", text(a, R.id.text_view_user_name));
        assertEquals(View.GONE, a.findViewById(R.id.button_user_edit).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.button_user_earning).getVisibility());
        a.findViewById(R.id.button_user_fullscreens).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(AllFullScreenUserActivity.class.getName(), list.getComponent().getClassName());
        // The fullscreens list gets the shown profile's id and name, not the signed-in user's.
        assertEquals(1, list.getIntExtra("id", 0));
        assertEquals("Alice", list.getStringExtra("name"));
    }
}
