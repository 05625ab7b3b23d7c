/*
 * Both methods have empty bodies, so calling them at any time, any number of times, has no effect.
 */
package ads;

import android.app.Activity;

/**
 * Interstitial ads between screens. Stand-in: the ad network is not rebuilt here, so load() gets no ad and show()
 * has nothing to show.
 */
public class AdHelper {

    public static void load(Activity activity) {
    }

    public static void show() {
    }
}
