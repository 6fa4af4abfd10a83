// Stand-in for Google Mobile Ads, an ad service: only what this library calls.
package com.google.android.gms.ads;

/** A banner's callbacks; each does nothing until overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
