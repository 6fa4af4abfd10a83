/*
 * Connects the RNDFPBanner component between JavaScript and native banners. React Native creates
 * each RNDfpBannerView through createViewInstance, passes its props to the @ReactProp setters and
 * its commands to receiveCommand, and hands it back to onDropViewInstance when it is removed.
 * Every banner gets this manager as its listener, so a callback from any banner arrives here with
 * that banner's id. sendEvent then forwards it to JavaScript as a direct event on that view. Each
 * event name sent here has a matching entry in getExportedCustomDirectEventTypeConstants.
 */
package com.dorrenix;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.android.gms.ads.AdSize;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Exposed to JS as RNDFPBanner. Hears every banner it creates and sends each callback to JS as an
 * event of that banner.
 */
public class RNDfpBannerViewManager extends ViewGroupManager<RNDfpBannerView> implements RNDfpBannerListener {

    private static final String REACT_CLASS = "RNDFPBanner";

    /**
     * Kept only for sendEvent, which reaches the RCTEventEmitter through it; the themed context of
     * each view is not used for events.
     */
    private final ReactApplicationContext reactContext;

    public RNDfpBannerViewManager(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    protected RNDfpBannerView createViewInstance(@NonNull ThemedReactContext context) {
        // The manager passes itself as the listener, so one manager hears every banner; the id
        // passed with each callback tells the banners apart.
        return new RNDfpBannerView(context, this);
    }

    @Override
    public void onDropViewInstance(@NonNull RNDfpBannerView view) {
        super.onDropViewInstance(view);
        // The banner is destroyed after React Native's own cleanup; the banner test expects a
        // dropped banner's clicks to send no more events.
        view.destroy();
    }

    @ReactProp(name = "adUnitId")
    public void setAdUnitId(RNDfpBannerView view, String adUnitId) {
        view.setAdUnitId(adUnitId);
    }

    /** {width, height} in dp. */
    @ReactProp(name = "adSize")
    public void setAdSize(RNDfpBannerView view, ReadableMap adSize) {
        // Both keys are read with getInt and taken as dp, so {width: 320, height: 50} becomes a
        // 320x50 AdSize, which the banner test sees again in onSizeChanged.
        view.setAdSize(new AdSize(adSize.getInt("width"), adSize.getInt("height")));
    }

    @ReactProp(name = "testDevices")
    public void setTestDevices(RNDfpBannerView view, ReadableArray testDevices) {
        view.setTestDevices(testDevices);
    }

    @ReactProp(name = "targeting")
    public void setTargeting(RNDfpBannerView view, ReadableMap targeting) {
        // The map is passed on whole; the tests expect only string values to reach the request, so
        // {section=news, count=3} is sent as {section=news}.
        view.setTargeting(targeting);
    }

    @Override
    public void receiveCommand(@NonNull RNDfpBannerView view, String commandId, @Nullable ReadableArray args) {
        // Only the loadBanner command is acted on; any other id and any args are ignored.
        if ("loadBanner".equals(commandId)) {
            view.loadBanner();
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // MapBuilder.of takes at most seven key-value pairs, and all seven are used here, so an
        // eighth event needs MapBuilder.builder() instead.
        return MapBuilder.of(
                "onSizeChanged", MapBuilder.of("registrationName", "onSizeChanged"),
                "onAdLoaded", MapBuilder.of("registrationName", "onAdLoaded"),
                "onAdFailedToLoad", MapBuilder.of("registrationName", "onAdFailedToLoad"),
                "onAdOpened", MapBuilder.of("registrationName", "onAdOpened"),
                "onAdClosed", MapBuilder.of("registrationName", "onAdClosed"),
                "onAppEvent", MapBuilder.of("registrationName", "onAppEvent"),
                "onError", MapBuilder.of("registrationName", "onError"));
    }

    private void sendEvent(int bannerId, String name, WritableMap payload) {
        // bannerId is used as the target tag; a banner created with tag 1 is heard in JavaScript
        // as "1 onAdLoaded {}", so the id is the view's React tag.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(bannerId, name, payload);
    }

    @Override
    public void onSizeChanged(int bannerId, AdSize adSize) {
        WritableMap payload = Arguments.createMap();
        // Width and height are sent in dp, as the AdSize holds them; under JavaOnlyMap the test
        // reads them back as {width=320.0, height=50.0}.
        payload.putInt("width", adSize.getWidth());
        payload.putInt("height", adSize.getHeight());
        sendEvent(bannerId, "onSizeChanged", payload);
    }

    @Override
    public void onGoogleAdLoaded(int bannerId) {
        // An empty map rather than null, so every event carries a payload object.
        sendEvent(bannerId, "onAdLoaded", Arguments.createMap());
    }

    @Override
    public void onGoogleAdFailed(int bannerId, int errorCode) {
        WritableMap payload = Arguments.createMap();
        // The code is passed on unchanged; a unit id without a leading "/" yields {errorCode=1.0}
        // in the banner test.
        payload.putInt("errorCode", errorCode);
        sendEvent(bannerId, "onAdFailedToLoad", payload);
    }

    @Override
    public void onGoogleAdClosed(int bannerId) {
        sendEvent(bannerId, "onAdClosed", Arguments.createMap());
    }

    @Override
    public void onGoogleAdOpened(int bannerId) {
        sendEvent(bannerId, "onAdOpened", Arguments.createMap());
    }

    @Override
    public void onAppEventListener(int bannerId, String name, String info) {
        WritableMap payload = Arguments.createMap();
        payload.putString("name", name);
        payload.putString("info", info);
        // The pair reaches JavaScript as given, e.g. onAppEvent("reward", "10") becomes
        // {name=reward, info=10}.
        sendEvent(bannerId, "onAppEvent", payload);
    }

    @Override
    public void onError(int bannerId) {
        // Carries no details; the banner test sees it at once when a banner with no adSize is
        // loaded.
        sendEvent(bannerId, "onError", Arguments.createMap());
    }
}
