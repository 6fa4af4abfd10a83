// Stand-in for Google Mobile Ads, an ad service: only what this library calls.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdManagerInterstitialAd extends InterstitialAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback callback) {
        // Ignores the context, which Google's load uses, and counts every request as valid, so the
        // unit id alone decides.
        request.send(adUnitId, true, () -> callback.onAdLoaded(new AdManagerInterstitialAd()),
                callback::onAdFailedToLoad);
    }

    /** Puts a plain full-screen placeholder, one solid colour, over the activity. */
    @Override
    public void show(Activity activity) {
        View placeholder = new View(activity);
        placeholder.setBackgroundColor(0xFF1565C0);
        activity.addContentView(placeholder, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
