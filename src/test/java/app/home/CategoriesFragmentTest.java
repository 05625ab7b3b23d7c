/*
 * Drives the categories tab of the main screen against a test backend. The grid must fill with
 * five categories in three columns, and tapping one must start the category screen with its id,
 * title and image URL. A second test covers a page whose visibility is set before it is attached.
 */
package app.home;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens.main;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvofen.whatsappstatusvideo.R;
import com.fenvofen.whatsappstatusvideo.ui.Activities.MainActivity;
import com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class CategoriesFragmentTest {

    @Test
    public void theTabListsCategoriesInThreeColumnsAndATapOpensOne() {
        MainScreens.ready();
        // The categories grid lives on pager page 3, which is selected next.
        MainActivity activity = main();
        ((ViewPager) activity.findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(3);
        RecyclerView grid = activity.findViewById(R.id.recycler_view_categroies_fragment);
        // Loading is asynchronous, so the test waits until the adapter reports five items instead
        // of asserting at once.
        Backend.waitFor(() -> grid.getAdapter().getItemCount() == 5);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Measuring and laying out at 480 by 800 creates the view holders; without it
        // findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        // The item at position 1 carries id 2 and title Funny, as the extras below require.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fenvofen.whatsappstatusvideo.ui.Activities.CategoryActivity", intent.getComponent().getClassName());
        assertEquals(2, intent.getExtras().getInt("id"));
        assertEquals("Funny", intent.getStringExtra("title"));
        // The image extra is the backend's base URL joined with the relative media path, so the
        // app must build the absolute URL before passing it on.
        assertEquals(Backend.start().baseUrl() + "media/orange.png", intent.getStringExtra("image"));
    }

    @Test
    public void aPageMarkedVisibleBeforeItsViewIsMadeLoadsWithIt() {
        MainScreens.ready();
        CategoriesFragment page = new CategoriesFragment();
        // The hint is set before the fragment has a view, and the page must still load once
        // commitNow creates it.
        page.setUserVisibleHint(true);
        main().getSupportFragmentManager().beginTransaction().add(page, null).commitNow();
        RecyclerView grid = page.getView().findViewById(R.id.recycler_view_categroies_fragment);
        Backend.waitFor(() -> grid.getAdapter().getItemCount() == 5);
    }
}
