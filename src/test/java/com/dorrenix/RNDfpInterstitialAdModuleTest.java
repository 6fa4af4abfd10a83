/*
 * Checks RNDFPInterstitial's promise-based load, its show over the current activity, and its
 * exported constants. load() makes the call, idles the main looper where the answer is posted, and
 * returns the next settlement as text. Each case is therefore a string such as "resolve ..." or
 * "reject ...".
 */
package com.dorrenix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RNDfpInterstitialAdModuleTest {
    /**
     * Starts with "/", so the request loads.
     */
    private static final String AD_UNIT_ID = "/6499/example/interstitial";

    private final Host host = new Host();
    private final RNDfpInterstitialAdModule interstitial = host.module("RNDFPInterstitial");

    @After
    public void close() {
        host.close();
    }

    private String load(JavaOnlyMap map) throws InterruptedException {
        interstitial.loadAdFromAdUnitId(map, host.promise);
        shadowOf(getMainLooper()).idle();
        return host.settlement();
    }

    @Test
    public void loadsWithItsStringTargetingThenShows() throws InterruptedException {
        // count=3 is a number and is dropped; only the string entry is logged with the request.
        assertEquals("resolve DFP - Interstitial loaded", load(JavaOnlyMap.of("adUnitId", AD_UNIT_ID,
                "targeting", JavaOnlyMap.of("section", "news", "count", 3))));
        assertEquals("Ad request for " + AD_UNIT_ID + " with custom targeting {section=news}",
                ShadowLog.getLogsForTag("Ads").get(0).msg);

        ViewGroup content = host.activity.findViewById(android.R.id.content);
        int shown = content.getChildCount();
        interstitial.showAd();
        assertEquals(shown + 1, content.getChildCount());
        // The shown ad is expected as one new child of the content view, at full height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getChildAt(shown).getLayoutParams().height);
    }

    @Test
    public void rejectsWhatCannotLoad() throws InterruptedException {
        assertEquals("reject Map can't be null", load(null));
        // A null map and an empty unit id both reject before any request is made.
        assertEquals("reject Ad unit id must be set", load(JavaOnlyMap.of("adUnitId", "")));

        // Left pending: the looper isn't idled, so the next load is rejected at once as a second
        // load in flight. The first load resolves only once load() idles, and the settlements are
        // read in order.
        interstitial.loadAdFromAdUnitId(JavaOnlyMap.of("adUnitId", AD_UNIT_ID), host.promise);
        assertEquals("reject We are loading another interstitial", load(JavaOnlyMap.of("adUnitId", AD_UNIT_ID)));
        assertEquals("resolve DFP - Interstitial loaded", host.settlement());

        // No leading "/", so the load fails with code 1, which the rejection message carries.
        assertEquals("reject DFP - Fail to load interstitial, error -> 1",
                load(JavaOnlyMap.of("adUnitId", "example-interstitial")));
    }

    @Test
    public void aLoadWithoutActivityRejectsAndTheNextLoadsOnceOneResumes() throws InterruptedException {
        // With the host destroyed there is no current activity, so the load rejects; resuming lets
        // the next load resolve.
        host.context.onHostDestroy();
        assertEquals("reject current activity can't be null", load(JavaOnlyMap.of("adUnitId", AD_UNIT_ID)));

        host.context.onHostResume(host.activity);
        assertEquals("resolve DFP - Interstitial loaded", load(JavaOnlyMap.of("adUnitId", AD_UNIT_ID)));
    }

    @Test
    public void exportsTheSimulatorId() {
        // The same id that Example passes to the banner in testDevices.
        assertEquals("B3EEABB8EE11C2BE770B684D95219ECB", interstitial.getConstants().get("simulatorId"));
    }
}
