// Stand-in for Google Mobile Ads, an ad service: only what this library calls.
package com.google.android.gms.ads.admanager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class AdManagerAdRequest {
    private final Map<String, String> customTargeting;

    private AdManagerAdRequest(Map<String, String> customTargeting) {
        this.customTargeting = customTargeting;
    }

    /**
     * Logs the request, then answers on the main looper in place of the ad service: a valid request
     * for an Ad Manager ad unit path (one that starts with "/") loads, any other fails as invalid.
     */
    void send(String adUnitId, boolean valid, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        Log.d("Ads", "Ad request for " + adUnitId + " with custom targeting " + customTargeting);
        boolean loads = valid && adUnitId != null && adUnitId.startsWith("/");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loads) {
                onLoaded.run();
            } else {
                onFailed.accept(new LoadAdError(1)); // 1: an invalid request
            }
        });
    }

    public static final class Builder {
        private final Map<String, String> customTargeting = new LinkedHashMap<>();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(new LinkedHashMap<>(customTargeting));
        }
    }
}
