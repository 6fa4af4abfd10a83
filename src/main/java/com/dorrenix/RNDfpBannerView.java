/*
 * Hosts a Google Ad Manager banner inside a React Native view group. Callers set the ad unit,
 * size, test devices and targeting, then call loadBanner. loadBanner creates the ad view once,
 * reports its size and sends a request built from the targeting map. Ad callbacks and app events
 * go to the listener, tagged with this view's id. An atomic loading flag stops a second load from
 * starting until the first one loads, fails or throws.
 */
package com.dorrenix;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.views.view.ReactViewGroup;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AppEventListener;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RNDfpBannerView extends ReactViewGroup implements AppEventListener {
    /**
     * Set when a load starts and cleared on load, on failure or on a thrown error, so overlapping
     * loadBanner calls are dropped, not queued.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private AdManagerAdView adView;
    private String adUnitID = null;
    private AdSize adSize = null;
    private ReadableArray testDevices = null;
    private RNDfpBannerListener listener;
    private ReadableMap targeting;

    public RNDfpBannerView(Context context) {
        super(context);
    }

    public RNDfpBannerView(Context context, RNDfpBannerListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setAdUnitId(String unitId) {
        this.adUnitID = unitId;
    }

    public void setAdSize(AdSize size) {
        this.adSize = size;
    }

    public void setTestDevices(ReadableArray testDevices) {
        this.testDevices = testDevices;
    }

    /**
     * Each targeting entry becomes a custom targeting pair, and entries whose value is not a
     * String are skipped, so {section: "news", page: 2} sends only section.
     */
    private AdManagerAdRequest initRequest() {
        AdManagerAdRequest.Builder request = new AdManagerAdRequest.Builder();

        // Add custom targeting if it set
        if(targeting != null) {
            try {
                Map<String, Object> map = targeting.toHashMap();

                for (String key : map.keySet()) {
                    try {
                        request.addCustomTargeting(key, (String) map.get(key));
                    } catch (ClassCastException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Return request
        return request.build();
    }

    /**
     * adUnitID and adSize must be set before the first call, because the ad view is configured
     * only when it is created.
     */
    public void loadBanner() {
        try {

            // While set, further loadBanner calls do nothing. It is cleared by onAdLoaded,
            // onAdFailedToLoad or an error.
            if (!loading.get()) {
                loading.set(true);

                //CRIA O BANNER
                createPublisherAdView();

                //NOTIFICA O JS SOBRE O RESIZE DO BANNER
                if (listener != null) {
                    // Sends the requested adSize field, not a loaded size, so the JS side can size
                    // the view before the ad arrives.
                    listener.onSizeChanged(getBannerId(), adSize);
                }

                //OBJETO PARA REQUISITAR O BANNER
                final AdManagerAdRequest request = initRequest();

                //REQUISITANDO BANNER
                adView.loadAd(request);

            }
        }catch (Exception | NoSuchMethodError | NoClassDefFoundError e) {
            // NoSuchMethodError and NoClassDefFoundError are Errors, not Exceptions, so they are
            // listed so that a mismatched ads library reports onError instead of crashing.
            // Clearing the flag lets a later call retry.
            log("onError");
            loading.set(false);
            if (listener != null) {
                listener.onError(getBannerId());
            }
        }
    }

    /**
     * Measures and lays out the ad view from its loaded ad size in pixels and keeps its current
     * left and top, so a 320x50 banner at density 2 gets 640x100 pixels.
     */
    private void updateAdPosition() {
        int width = adView.getAdSize().getWidthInPixels(getContext());
        int height = adView.getAdSize().getHeightInPixels(getContext());
        adView.measure(width, height);
        adView.layout(adView.getLeft(), adView.getTop(), adView.getLeft() + width, adView.getTop() + height);
    }

    /**
     * Runs its body only when no ad view exists, so later calls reuse the first view and a unit id
     * or size changed after that is not applied.
     */
    protected void createPublisherAdView() {
        if (adView == null) {
            adView = new AdManagerAdView(getContext());

            try {
                adView.setAdSizes(adSize);
                adView.setAdUnitId(adUnitID);
                adView.setAppEventListener(this);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        log("onAdLoaded");
                        // The view is resized before the listener hears of the load, so the JS
                        // side is told only once the view is measured and laid out.
                        updateAdPosition();
                        if (listener != null) {
                            listener.onGoogleAdLoaded(getBannerId());
                        }

                        // The flag is cleared last, so a loadBanner call made from inside the
                        // listener callback is still ignored.
                        loading.set(false);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        log("onAdFailedToLoad -> " + loadAdError.getCode());
                        if (listener != null) {
                            listener.onGoogleAdFailed(getBannerId(), loadAdError.getCode());
                        }

                        loading.set(false);
                    }

                    @Override
                    public void onAdOpened() {
                        if (listener != null) {
                            listener.onGoogleAdOpened(getBannerId());
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        if (listener != null) {
                            listener.onGoogleAdClosed(getBannerId());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onError(getBannerId());
                }
            }

            // The view is added even when configuration threw, so it is attached either way.
            addView(adView);
        }
    }

    @Override
    public void onAppEvent(String name, String info) {
        log("onAppEvent -> s: " + name + " s1: " + info);
        if (listener != null) {
            listener.onAppEventListener(getBannerId(), name, info);
        }
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * The view's id tags every listener event so the receiver can tell banners apart.
     */
    private int getBannerId() {
        return getId();
    }

    private void log(String msg){
        Log.d("DFPBANNER", msg);
    }

    public void setTargeting(ReadableMap targeting){
        this.targeting = targeting;
    }
}
