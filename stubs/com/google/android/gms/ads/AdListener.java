/*
 * Stand-in for the mobile ads service, which is not rebuilt here: the members the app calls, and
 * every load reports no fill, so the app's fallbacks run.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
