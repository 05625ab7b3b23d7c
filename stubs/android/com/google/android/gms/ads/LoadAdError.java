// Stand-in for the AdMob SDK (not served by any registry): no ad is ever served; loads report failure.
package com.google.android.gms.ads;

public class LoadAdError {

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // The SDK's LoadAdError prints JSON instead.
        return code + ": " + message;
    }
}
