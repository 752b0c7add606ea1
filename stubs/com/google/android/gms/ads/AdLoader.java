/*
 * Stand-in for the mobile ads service, which is not rebuilt here: the members the app calls, and
 * every load reports no fill, so the app's fallbacks run.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private AdListener listener;

    public void loadAd(AdRequest request) {
        // Never loads an ad; only no fill is reported, whereas the real loader can hand ads to the
        // load callbacks.
        AdRequest.reportNoFill(() -> listener);
    }

    public static class Builder {
        private final AdLoader loader = new AdLoader();

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener onLoaded) {
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener onLoaded) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            loader.listener = adListener;
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}
