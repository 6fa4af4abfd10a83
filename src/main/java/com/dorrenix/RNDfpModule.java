/*
 * Initializes the Google Mobile Ads SDK when JS asks for it. initSDK runs initialization on a new
 * thread with the application context. It resolves the promise right after the initialize call and
 * logs adapter statuses when the SDK reports completion.
 */
package com.dorrenix;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.android.gms.ads.MobileAds;

public class RNDfpModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public RNDfpModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    public ReactContext getContext() {
        return getReactApplicationContext();
    }

    public Context getApplicationContext() {
        return getReactApplicationContext().getApplicationContext();
    }

    @ReactMethod
    public void initSDK(final Promise promise) {
        // The promise does not wait for the completion callback, so the JS side may go on before
        // the adapters are ready.
        new Thread(() -> {
            MobileAds.initialize(getApplicationContext(), initializationStatus -> {
                Log.d(getName(), "DFP SDK initialized: " + initializationStatus.getAdapterStatusMap());
            });
            promise.resolve(null);
        }).start();
    }

    @Override
    public String getName() {
        return "RNDfp";
    }
}
