/*
 * Robolectric tests of the favorites page of the main screen. Each test prepares preferences or
 * the favorite store through MainScreens, opens the main activity and moves its pager to the
 * favorites page. It then checks the list's row view types and whether the list or the empty image
 * is shown. Favorites must be saved before the activity is created, because the page reads them
 * when it is built.
 */
package app.home;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens.main;
import static com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens.prefs;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvofen.whatsappstatusvideo.R;
import com.fenvofen.whatsappstatusvideo.ui.Activities.MainActivity;
import com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import model.ListItem;
import storage.FavoriteStore;

@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {

    @Before
    public void setUp() {
        MainScreens.ready();
    }

    private static MainActivity showFavorites() {
        MainActivity activity = main();
        ((ViewPager) activity.findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(4);
        return activity;
    }

    @Test
    public void favoritesAreListedWithAdRowsAlternatingForBoth() {
        prefs().putString("ADMIN_NATIVE_TYPE", "BOTH");
        prefs().putString("ADMIN_NATIVE_LINES", "2");
        ArrayList<ListItem> saved = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            ListItem item = new ListItem();
            item.setId(i);
            item.setTitle("Favorite " + i);
            saved.add(item);
        }
        new FavoriteStore(RuntimeEnvironment.getApplication()).saveList(saved);
        RecyclerView list = showFavorites().findViewById(R.id.recycle_view_home_favorite);
        // Five favorites, two lines per ad and type BOTH give this: a leading type 0 row, then an
        // ad row after every two favorites, 11 first and 6 next. No ad follows the fifth, since
        // only one favorite comes after the last ad. That makes 1 + 5 + 2 = 8 rows.
        int[] types = {0, 2, 2, 11, 2, 2, 6, 2};
        assertEquals(types.length, list.getAdapter().getItemCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], list.getAdapter().getItemViewType(i));
        }
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void noFavoritesShowTheEmptyImage() {
        MainActivity activity = showFavorites();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView_empty_favorite).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycle_view_home_favorite).getVisibility());
    }

    @Test
    public void aPageMarkedVisibleBeforeItsViewIsMadeLoadsWithIt() {
        FavoritesFragment page = new FavoritesFragment();
        // The hint is set while the fragment still has no view, and commitNow adds it
        // synchronously. With the store empty, the assertion sees the content that was loaded when
        // the view was created.
        page.setUserVisibleHint(true);
        main().getSupportFragmentManager().beginTransaction().add(page, null).commitNow();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.imageView_empty_favorite).getVisibility());
    }
}
