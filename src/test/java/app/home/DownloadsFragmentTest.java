/*
 * Exercises the downloads tab. Stored downloads whose files no longer exist must be dropped from
 * both the list and the store, the rest shown under a header and opened on tap, and with nothing
 * stored an empty image replaces the list.
 */
package app.home;

import static com.fenvofen.whatsappstatusvideo.ui.Activities.MainScreens.main;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

import java.io.File;
import java.util.ArrayList;

import model.ListItem;
import storage.DownloadStore;

@RunWith(RobolectricTestRunner.class)
public class DownloadsFragmentTest {

    @Before
    public void setUp() {
        // Runs before each test, so every case starts from prepared main screens.
        MainScreens.ready();
    }

    private static MainActivity showDownloads() {
        // The downloads list lives on pager page 2, selected right after the activity is made.
        MainActivity activity = main();
        ((ViewPager) activity.findViewById(R.id.vp_horizontal_ntb)).setCurrentItem(2);
        return activity;
    }

    /**
     * Makes an image entry with only kind and saved path set; the other fields keep their
     * defaults, including view type 2.
     */
    private static ListItem download(String path) {
        ListItem item = new ListItem();
        item.setKind("image");
        item.setDownloadedPath(path);
        return item;
    }

    @Test
    public void downloadsWhoseFileIsGoneAreDroppedAndATapOpensTheSavedFile() throws Exception {
        // A real temp file that exists on disk; its path plus .gone names a file that does not.
        File kept = File.createTempFile("status", ".png");
        ArrayList<ListItem> saved = new ArrayList<>();
        saved.add(download(kept.getPath()));
        saved.add(download(kept.getPath() + ".gone"));
        DownloadStore store = new DownloadStore(RuntimeEnvironment.getApplication());
        // Saved before the activity starts, so the tab sees both entries when it loads.
        store.saveList(saved);
        MainActivity activity = showDownloads();
        RecyclerView list = activity.findViewById(R.id.recycle_view_home_download);
        // Two rows: the header at position 0 and the one kept download; the entry with the missing
        // file is gone.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(0));
        // The store itself now holds one item, so the pruning is written back, not just hidden
        // from the list.
        assertEquals(1, store.getList().size());
        // Measuring and laying out makes the view holder at position 1 exist before it is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Clicking the kept row starts a screen that receives the file's saved path in the local
        // extra.
        assertEquals(kept.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("local"));
    }

    @Test
    public void noDownloadsShowTheEmptyImage() {
        // Robolectric gives each test fresh preferences, so no downloads are stored here.
        MainActivity activity = showDownloads();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView_empty_download).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycle_view_home_download).getVisibility());
    }

    @Test
    public void aPageMarkedVisibleBeforeItsViewIsMadeLoadsWithIt() {
        DownloadsFragment page = new DownloadsFragment();
        // The hint is set before the fragment has a view; on attach it must still load and show
        // the empty image.
        page.setUserVisibleHint(true);
        main().getSupportFragmentManager().beginTransaction().add(page, null).commitNow();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.imageView_empty_download).getVisibility());
    }
}
