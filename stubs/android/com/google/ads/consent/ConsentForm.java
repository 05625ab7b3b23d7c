// Stand-in for the Google consent SDK (not served by any registry): no consent form is ever served; the request
// location is never in the EEA and a form load reports an error.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {

    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Fails at once; the consent SDK loads the form into a web view and calls
        // onConsentFormLoaded.
        if (listener != null) {
            listener.onConsentFormError("Consent form is not available.");
        }
    }

    public void show() {
        if (listener != null) {
            listener.onConsentFormError("Consent form is not ready to be displayed.");
        }
    }

    public static class Builder {

        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
