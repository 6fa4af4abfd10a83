// Stand-in for Google Mobile Ads, an ad service: only what this library calls.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

public abstract class InterstitialAd {
    public abstract void show(Activity activity);
}
