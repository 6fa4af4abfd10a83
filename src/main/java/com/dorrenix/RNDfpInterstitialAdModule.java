/*
 * Lets JS load and show interstitial ads. loadAdFromAdUnitId checks its input and stores the
 * promise. It then builds a request from the optional targeting and starts the load on the current
 * activity's UI thread. The load callbacks keep the ad and settle the stored promise. showAd later
 * shows the kept ad on the current activity. Only one load runs at a time: isLoading and the
 * stored promise are the state shared by the load callbacks and the activity check.
 */
package com.dorrenix;

import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class RNDfpInterstitialAdModule extends ReactContextBaseJavaModule {

    private static final String TAG = "DFPInterstitial";
    private static final String REACT_CLASS = "RNDFPInterstitial";

    /**
     * The last successfully loaded ad. A failed load sets it to null, so showAd then only logs.
     */
    private InterstitialAd publisherInterstitialAd;
    /**
     * The promise of the load in flight. Each path that settles it also clears it, so a later
     * callback cannot settle it a second time.
     */
    private Promise loadAdFromConfigPromise = null;

    /**
     * Set when a load starts. It is cleared by load callbacks, by a load call that throws, by
     * rejected input, or when the pending load is rejected for want of a current activity. While it
     * is set, new loads are rejected.
     */
    private boolean isLoading = false;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    public RNDfpInterstitialAdModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Does nothing, not even clearing isLoading, when no promise is stored.
     */
    private void savedPromiseReject(String msg){
        if(loadAdFromConfigPromise != null){
            loadAdFromConfigPromise.reject(new Exception(msg));
            loadAdFromConfigPromise = null;
            isLoading = false;
        }
    }

    private void onInterstitialFailed(int errorCode){
        if(loadAdFromConfigPromise != null){
            loadAdFromConfigPromise.reject(new Exception("DFP - Fail to load interstitial, error -> " + errorCode));
            loadAdFromConfigPromise = null;
        }

        isLoading = false;
    }

    private void onInterstitialLoaded(){
        if(loadAdFromConfigPromise != null){

            loadAdFromConfigPromise.resolve("DFP - Interstitial loaded");
            loadAdFromConfigPromise = null;
        }

        isLoading = false;
    }

    /**
     * Targeting values that are not Strings are skipped. Any other failure while reading the map
     * is caught, and the request is built from whatever was already added.
     */
    private AdManagerAdRequest getPublisherRequest(ReadableMap map){
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        try{
            if(map.hasKey("targeting")){
                HashMap<String, Object> hashMap = map.getMap("targeting").toHashMap();

                for (String key : hashMap.keySet()) {
                    try {
                        builder.addCustomTargeting(key, (String) hashMap.get(key));
                    } catch (ClassCastException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return builder.build();
    }

    @ReactMethod
    public void loadAdFromAdUnitId(final ReadableMap map, final Promise promise) {

        if(!isLoading) {
            isLoading = true;

            if (map != null) {
                Log.d(TAG, map.toString());

                // An absent, null or empty adUnitId is rejected at once. The promise is stored
                // only after this check, so a rejection here leaves no stale promise.
                if (map.hasKey("adUnitId") && map.getString("adUnitId") != null && !map.getString("adUnitId").equals("")) {
                    loadAdFromConfigPromise = promise;

                    final AdManagerAdRequest request = getPublisherRequest(map);

                    // With no current activity, executeRunnable catches the failure, and
                    // savedPromiseReject rejects the stored promise and clears isLoading.
                    executeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                AdManagerInterstitialAd.load(getCurrentActivity(), map.getString("adUnitId"), request, new AdManagerInterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull AdManagerInterstitialAd adManagerInterstitialAd) {
                                        super.onAdLoaded(adManagerInterstitialAd);

                                        publisherInterstitialAd = adManagerInterstitialAd;

                                        onInterstitialLoaded();
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        super.onAdFailedToLoad(loadAdError);

                                        publisherInterstitialAd = null;

                                        onInterstitialFailed(loadAdError.getCode());
                                    }
                                });
                            }catch (Exception e){
                                // A load call that throws rejects the caller's promise directly.
                                isLoading = false;

                                promise.reject(e);
                            }
                        }
                    });
                } else {
                    isLoading = false;
                    promise.reject(new Exception("Ad unit id must be set"));
                }
            } else {
                isLoading = false;
                promise.reject(new Exception("Map can't be null"));
            }
        }else{
            // isLoading is left set here because the running load still owns it.
            promise.reject(new Exception("We are loading another interstitial"));
        }
    }

    @ReactMethod
    public void showAd(){
        executeRunnable(new Runnable() {
            @Override
            public void run() {
                if (getCurrentActivity() != null) {
                    if (publisherInterstitialAd != null) {
                        publisherInterstitialAd.show(getCurrentActivity());
                    } else {
                        Log.d(TAG, "interstitial is not loaded");
                    }
                } else {
                    Log.d(TAG, "activity is null");
                }
            }
        });
    }

    // Utils

    private void executeRunnable(Runnable toRun){
        // A null current activity throws here, and that failure is reported through the stored
        // promise.
        try{
            getCurrentActivity().runOnUiThread(toRun);
        }catch (Exception e){
            savedPromiseReject("current activity can't be null");
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();

        constants.put("simulatorId", "B3EEABB8EE11C2BE770B684D95219ECB");

        return constants;
    }
}
