/*
 * Registers the library with React Native. Each call builds fresh instances bound to the given
 * context. RNDfpPackageTest expects the modules in the order RNDfp, then RNDFPInterstitial, and
 * Host takes the single view manager by index.
 */
package com.dorrenix;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What a React Native app adds to its packages: the RNDfp and RNDFPInterstitial modules and the
 * RNDFPBanner view.
 */
public class RNDfpPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.asList(new RNDfpModule(reactContext), new RNDfpInterstitialAdModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The banner manager is the only view manager, so Host reads it with get(0).
        return Collections.singletonList(new RNDfpBannerViewManager(reactContext));
    }
}
