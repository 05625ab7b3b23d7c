// Stand-in for the ironSource mediation SDK (not served by any registry): no ad is ever served; banner loads report failure.
package com.ironsource.mediationsdk;

public class ISBannerSize {

    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {
    }
}
