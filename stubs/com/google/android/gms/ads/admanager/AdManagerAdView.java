// Stand-in for Google Mobile Ads, an ad service: only what this library calls.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/** A banner. A click on it opens the ad, and the ad closes again at once. */
public class AdManagerAdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private AppEventListener appEventListener;

    public AdManagerAdView(Context context) {
        super(context);
        setOnClickListener(view -> {
            if (adListener != null) {
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }

    public void setAdSizes(AdSize... adSizes) {
        if (adSizes == null || adSizes.length == 0 || adSizes[0] == null) {
            throw new IllegalArgumentException("An ad size is required");
        }
        adSize = adSizes[0];
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAppEventListener(AppEventListener appEventListener) {
        this.appEventListener = appEventListener;
    }

    public void destroy() {
        adListener = null;
    }

    public void loadAd(AdManagerAdRequest request) {
        // A missing size or unit id fails through onAdFailedToLoad here; Google's loadAd throws
        // IllegalStateException instead.
        request.send(adUnitId, adSize != null, adListener::onAdLoaded, adListener::onAdFailedToLoad);
    }
}
