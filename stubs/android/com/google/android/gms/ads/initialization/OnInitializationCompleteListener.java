// Stand-in for the AdMob SDK (not served by any registry): no ad is ever served; loads report failure.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
