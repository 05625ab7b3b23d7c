package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens.next;
import static com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens.prefs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    private static LanguageActivity choose(boolean first, int position) {
        Backend.start();
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        shadowOf(activity).setIsTaskRoot(first);
        RecyclerView list = activity.findViewById(R.id.recycler_view_language);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void choosingALanguageStoresItAndGoesOnToTheMainScreenWhenFirst() {
        LanguageActivity activity = choose(true, 1);
        assertEquals("2", prefs().getString("LANGUAGE_DEFAULT"));
        assertEquals("MainActivity", next(activity));
    }

    @Test
    public void openedOverAnotherScreenItOnlyReturns() {
        LanguageActivity activity = choose(false, 2);
        assertEquals("3", prefs().getString("LANGUAGE_DEFAULT"));
        assertNull(next(activity));
    }
}
