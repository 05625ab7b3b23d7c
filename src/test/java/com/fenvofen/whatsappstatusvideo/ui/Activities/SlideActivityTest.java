/*
 * Tests the intro pager, driven both by the Next button and by synthetic taps, and checks which
 * screen is started when the intro is left. tap idles the main looper, then sends a down and up
 * pair at one point. next reads the class name of the activity the intro started.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenvofen.whatsappstatusvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Intro: Next, taps and Skip walk the slides; leaving goes to the permission screen, or main when granted. */
@RunWith(RobolectricTestRunner.class)
public class SlideActivityTest {

    private static void tap(ViewPager pager) {
        // Lets the previous page change settle first, as a user's next tap would.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point (10, 10), 50 ms apart, make one tap with no movement, so
        // the pager sees no swipe.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static String next(SlideActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void nextAndTapsWalkTheSlidesAndTheLastTapLeavesForThePermission() {
        SlideActivity activity = Robolectric.setupActivity(SlideActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager_slide);
        ViewGroup indicator = activity.findViewById(R.id.view_pager_indicator);
        TextView label = activity.findViewById(R.id.text_view_next_done);
        activity.findViewById(R.id.linear_layout_next).performClick();
        // Next moves the pager from page 0 to page 1.
        assertEquals(1, pager.getCurrentItem());
        // Five taps, for i = 1 to 5, move the pager from page 1 to page 6.
        for (int i = 1; i < 6; i++) {
            tap(pager);
        }
        assertEquals(6, pager.getCurrentItem());
        assertEquals("DONE", label.getText().toString());
        // The indicator holds one child per page, and the child at index 6 must be the selected
        // one.
        assertTrue(indicator.getChildAt(6).isSelected());
        tap(pager);
        // No storage permission is granted in this test, so leaving goes to PermissionActivity,
        // and the intro finishes.
        assertEquals(PermissionActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipWithStorageGrantedOpensMain() {
        SlideActivity activity = Robolectric.setupActivity(SlideActivity.class);
        // Granting WRITE_EXTERNAL_STORAGE before Skip is what turns the target from
        // PermissionActivity into MainActivity.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.linear_layout_skip).performClick();
        assertEquals(MainActivity.class.getName(), next(activity));
    }
}
