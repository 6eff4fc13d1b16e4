/* Stand-in for the Google Consent SDK's consent form, which cannot be had here: nothing is
 * displayed; loading always succeeds and closing reports the current status unchanged, with
 * callbacks on the main looper. */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

    private final Context context;
    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    public void load() {
        post(() -> {
            if (listener != null) {
                listener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        post(() -> {
            if (listener != null) {
                listener.onConsentFormOpened();
                listener.onConsentFormClosed(
                        ConsentInformation.getInstance(context).currentStatus(), Boolean.FALSE);
            }
        });
    }

    private static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    public static class Builder {

        private final Context context;
        private ConsentFormListener listener;

        /**
         * This stub ignores privacyUrl, and the two ads-option setters below return the builder
         * unchanged; in the Consent SDK these give the form its privacy policy link and the
         * choices it offers.
         */
        public Builder(Context context, URL privacyUrl) {
            this.context = context;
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
            return new ConsentForm(this);
        }
    }
}
