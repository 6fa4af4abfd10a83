// Stand-in for Google Mobile Ads, an ad service: only what this library calls.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.LoadAdError;

/** An interstitial load's callbacks; each does nothing until overridden. */
public abstract class AdManagerInterstitialAdLoadCallback {
    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
