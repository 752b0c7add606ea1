/*
 * Stand-in for the mobile ads service, which is not rebuilt here: the members the app calls, and
 * every load reports no fill, so the app's fallbacks run.
 */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Carries no width or height, unlike the real sizes.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
