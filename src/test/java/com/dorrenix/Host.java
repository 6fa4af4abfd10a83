/*
 * Every test builds one Host and closes it. The static mock of Arguments stays active on its
 * thread until it is closed, and Mockito refuses a second mockStatic of the same class on that
 * thread while one is open. Field initializers run in declaration order, so the activity exists
 * before the context, and the package's modules are built after the context. The constructor then
 * stubs createMap and resumes the host before any test call.
 */
package com.dorrenix;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The React Native host's part under Robolectric: an activity, a context resumed with it whose
 * JavaScript side prints and records each event as "bannerId name payload", a Promise that prints
 * and records how it settles, and Arguments.createMap() answered by JavaOnlyMap (native maps can't
 * load in a JVM). The library comes in through RNDfpPackage.
 */
class Host implements AutoCloseable {
    /**
     * setup() drives the activity through create, start and resume, so its content view is ready
     * for an interstitial to cover.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Holds events in the order they are sent; tests clear it between phases.
     */
    final List<String> events = new ArrayList<>();
    /**
     * A blocking queue, so settlement() can wait for a promise settled later on the looper;
     * settlements stay queued in order until they are read.
     */
    private final BlockingQueue<String> settlements = new LinkedBlockingQueue<>();
    private final MockedStatic<Arguments> arguments = Mockito.mockStatic(Arguments.class);

    /**
     * Only RCTEventEmitter can be served, since the cast of any other class fails; each call
     * builds a new emitter, and all of them write into the same events list.
     */
    final ReactApplicationContext context = new ReactApplicationContext(activity.getApplication()) {
        @Override
        public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
            return jsInterface.cast(new RCTEventEmitter() {
                @Override
                public void receiveEvent(int targetTag, String eventName, WritableMap event) {
                    // For example "1 onAdLoaded {}" for the banner with tag 1.
                    String sent = targetTag + " " + eventName + " " + event;
                    System.out.println(sent);
                    events.add(sent);
                }

                @Override
                public void receiveTouches(String eventName, WritableArray touches, WritableArray changedIndices) {
                }
            });
        }
    };

    private final RNDfpPackage rnDfpPackage = new RNDfpPackage();
    /**
     * Built through the package, as an app gets them, so the order and the names are the library's
     * own.
     */
    final List<NativeModule> modules = rnDfpPackage.createNativeModules(context);
    final RNDfpBannerViewManager bannerManager =
            (RNDfpBannerViewManager) rnDfpPackage.createViewManagers(context).get(0);

    /** Settles as "resolve value" or "reject message". */
    final Promise promise = Mockito.mock(Promise.class, invocation -> {
        // Every Promise method lands here with argument 0 taken as the value, so resolve(null)
        // records "resolve null" and a Throwable records its message.
        Object value = invocation.getArgument(0);
        String settled = invocation.getMethod().getName() + " "
                + (value instanceof Throwable ? ((Throwable) value).getMessage() : value);
        System.out.println(settled);
        settlements.add(settled);
        // Promise methods return void, so null serves for all of them.
        return null;
    });

    Host() {
        // A new JavaOnlyMap on every call, so no two payloads share a map.
        arguments.when(Arguments::createMap).thenAnswer(invocation -> new JavaOnlyMap());
        // Makes the activity current; the interstitial test shows a load rejecting after
        // onHostDestroy until the host resumes again.
        context.onHostResume(activity);
    }

    @SuppressWarnings("unchecked")
    <T extends NativeModule> T module(String name) {
        // An unknown name throws NoSuchElementException from get(); the unchecked cast fails only
        // where the result is used as the wrong type.
        return (T) modules.stream().filter(module -> module.getName().equals(name)).findFirst().get();
    }

    /** A banner as React Native creates it: with the tag as its id, and its props set. */
    RNDfpBannerView banner(int tag, Object... props) {
        // createView builds the view and applies the props through the @ReactProp setters; props
        // alternate name and value, e.g. "adUnitId", "/6499/example/banner".
        return bannerManager.createView(tag, new ThemedReactContext(context, activity),
                new ReactStylesDiffMap(JavaOnlyMap.of(props)), null, null);
    }

    /** The promise's next settlement, waited for as JavaScript would. */
    String settlement() throws InterruptedException {
        // Gives null if nothing settles within five seconds, so a test comparing strings fails
        // instead of hanging.
        return settlements.poll(5, TimeUnit.SECONDS);
    }

    @Override
    public void close() {
        // Ends the static mock; without this, the next Host on the same thread could not mock
        // Arguments again.
        arguments.close();
    }
}
