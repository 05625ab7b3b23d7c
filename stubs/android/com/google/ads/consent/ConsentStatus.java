// Stand-in for the Google consent SDK (not served by any registry): no consent form is ever served; the request
// location is never in the EEA and a form load reports an error.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
