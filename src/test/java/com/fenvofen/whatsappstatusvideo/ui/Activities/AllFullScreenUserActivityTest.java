package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import model.ListItem;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class AllFullScreenUserActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        prefs("ADMIN_NATIVE_TYPE", "FALSE");
    }

    private static void assertOnlyOf(AllFullScreenUserActivity activity, int user, String... titles) {
        assertTrue(titles(activity).containsAll(List.of(titles)));
        assertTrue(items(activity).stream().map(ListItem::getUserId).allMatch(id -> id == user));
    }

    @Test
    public void showsTheUsersOwnFullscreensOrAnotherUsers() {
        prefs("ID_USER", "1");
        AllFullScreenUserActivity own = open(AllFullScreenUserActivity.class, "id", 1, "name", "Alice");
        assertEquals("Alice Fullscreen videos", ((Toolbar) own.findViewById(R.id.toolbar)).getTitle());
        assertOnlyOf(own, 1, "Portrait rain", "Portrait fiesta");

        assertOnlyOf(open(AllFullScreenUserActivity.class, "id", 2, "name", "Bob"), 2, "Portrait love");
    }
}
