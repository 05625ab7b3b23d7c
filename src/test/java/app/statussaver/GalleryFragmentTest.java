/*
 * Robolectric tests of the saved statuses page. Files are created in a folder under external
 * storage with chosen modification times, and the main screen is opened with storage permission
 * granted. The tests check which file each cell opens, the newest-first order, the no-result view
 * and reloads on refresh. openMain and opened are public and static so that other tests can reuse
 * them.
 */
package app.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvofen.whatsappstatusvideo.R;
import com.fenvofen.whatsappstatusvideo.ui.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import storage.PreferenceStore;
import testing.Backend;

/** The saved gallery: the Statuses page of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    /**
     * missingFolderShowsNoResultUntilAPullFindsASavedStatus relies on this folder not existing
     * when it starts, so tests create it only when they need it.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Download/Vidstatus Video");

    /** The main screen as after the start: storage allowed, config stored. */
    public static MainActivity openMain() {
        Backend.start();
        // FALSE as the native ad type keeps ad cells out of the list, so a cell's index matches
        // the file order.
        new PreferenceStore(RuntimeEnvironment.getApplication()).putString("ADMIN_NATIVE_TYPE", "FALSE");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** The list laid out, and the "image" extra of what a tap on each cell opens. */
    public static String[] opened(Activity activity, RecyclerView list) {
        // Zero specs measure without limits, and the layout pass then creates the children. Each
        // child's index is taken as its adapter position, which holds while all cells fit the 480
        // by 800 area.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        String[] paths = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < paths.length; i++) {
            list.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each click reads only its
            // own intent.
            paths[i] = shadowOf(activity).getNextStartedActivity().getStringExtra("image");
        }
        return paths;
    }

    private File save(String name, long time) throws Exception {
        File file = new File(folder, name);
        file.createNewFile();
        // The modification time sets the order in which the page lists the files.
        file.setLastModified(time);
        return file;
    }

    @Test
    public void listsSavedStatusesNewestFirstAndRefreshReloads() throws Exception {
        folder.mkdirs();
        File old = save("a.jpg", 1000000L);
        File newer = save("b.mp4", 2000000L);
        MainActivity activity = openMain();
        // This file is created after the screen has loaded, so it only appears because the refresh
        // below reloads. The expected order by time is c (3000000), b (2000000), a (1000000).
        File newest = save("c.jpg", 3000000L);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swiperefreshlayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        assertEquals(String.join(",", newest.getPath(), newer.getPath(), old.getPath()),
                String.join(",", opened(activity, activity.findViewById(R.id.recststuslist))));
    }

    @Test
    public void missingFolderShowsNoResultUntilAPullFindsASavedStatus() throws Exception {
        MainActivity activity = openMain();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noresultfound).getVisibility());
        folder.mkdirs();
        File saved = save("a.jpg", 1000000L);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swiperefreshlayout);
        long start = SystemClock.uptimeMillis();
        // A drag from y 50 down to 600 in 10-pixel steps, then a release, pulls far enough to
        // start a refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 600; y += 10) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(start, start + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(start, start + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(refresh.isRefreshing());
        // the spinner's animation, which Robolectric does not draw, ends by calling the listener
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        assertEquals(saved.getPath(), String.join(",", opened(activity, activity.findViewById(R.id.recststuslist))));
        assertEquals(View.GONE, activity.findViewById(R.id.noresultfound).getVisibility());
    }

    @Test
    public void emptyFolderShowsAnEmptyList() {
        // An existing but empty folder, unlike a missing one, hides the no-result view and leaves
        // the list with zero items.
        folder.mkdirs();
        MainActivity activity = openMain();
        assertEquals(View.GONE, activity.findViewById(R.id.noresultfound).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recststuslist)).getAdapter().getItemCount());
    }
}
