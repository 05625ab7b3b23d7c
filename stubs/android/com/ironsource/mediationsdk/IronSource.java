// Stand-in for the ironSource mediation SDK (not served by any registry): no ad is ever served; banner loads report failure.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class IronSource {

    public enum AD_UNIT {
        BANNER
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setMetaData(String key, String value) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        // Size ignored here; ironSource's createBanner lays the banner out at that size.
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        loadBanner(banner, null);
    }

    // Answers at once, to the listener set at that time: no fill.
    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        if (banner.getBannerListener() != null) {
            banner.getBannerListener().onBannerAdLoadFailed(new IronSourceError(606, "No ads to show"));
        }
    }
}
