/*
 * Runs the library end to end as an app would and prints what JavaScript hears instead of
 * asserting it. The steps are SDK initialization, a banner's load and click, and an interstitial's
 * load and show. Answers are posted to the main looper, so each load is followed by idling the
 * looper, and each promise call is followed by host.settlement().
 */
package com.dorrenix;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library as an app starts it, `mvn -q test -Dtest=Example`: it prints what JavaScript hears. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws InterruptedException {
        try (Host host = new Host()) {
            System.out.println("RNDfp.initSDK():");
            ((RNDfpModule) host.module("RNDfp")).initSDK(host.promise);
            host.settlement();

            System.out.println("RNDFPBanner loadBanner, then a click on the ad:");
            RNDfpBannerView banner = host.banner(1, "adUnitId", "/6499/example/banner",
                    "adSize", JavaOnlyMap.of("width", 320, "height", 50),
                    "targeting", JavaOnlyMap.of("section", "news"),
                    "testDevices", JavaOnlyArray.of("B3EEABB8EE11C2BE770B684D95219ECB"));
            host.bannerManager.receiveCommand(banner, "loadBanner", null);
            // AdManagerAdRequest.send posts its answer to the main looper, so onSizeChanged and
            // onAdLoaded print only after this idle.
            shadowOf(getMainLooper()).idle();
            // The first child is the ad view; a click opens the ad and closes it at once, printing
            // onAdOpened and then onAdClosed.
            banner.getChildAt(0).performClick();

            System.out.println("RNDFPInterstitial.loadAdFromAdUnitId(), then showAd():");
            RNDfpInterstitialAdModule interstitial = host.module("RNDFPInterstitial");
            interstitial.loadAdFromAdUnitId(JavaOnlyMap.of("adUnitId", "/6499/example/interstitial"), host.promise);
            shadowOf(getMainLooper()).idle();
            host.settlement();
            ViewGroup content = host.activity.findViewById(android.R.id.content);
            interstitial.showAd();
            // The shown ad is added last to the content view, so the last child is what showAd put
            // up.
            System.out.println("shown over the activity: " + content.getChildAt(content.getChildCount() - 1));
        }
    }
}
