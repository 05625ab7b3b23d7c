// Stand-in for the ironSource mediation SDK (not served by any registry): no ad is ever served; banner loads report failure.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {

    private final int code;
    private final String message;

    public IronSourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // ironSource's toString labels errorCode and errorMessage instead.
        return code + ": " + message;
    }
}
