/*
 * Fades pages by their distance from the centre of the pager.
 */
package transformer;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades a slide out as it moves away from the centre and in as it arrives.
 */
public class SlidePageTransformer implements ViewPager.PageTransformer {

    /**
     * The activity argument is not kept or used.
     */
    public SlidePageTransformer(Activity activity) {
    }

    @Override
    public void transformPage(View page, float position) {
        // Position 0 is the centred page, so -0.5 gives alpha 0.5; at or beyond ±1 the max clamps
        // alpha to 0.
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
