/*
 * Follows a banner from its props and the loadBanner command, through AdManagerAdRequest.send, to
 * the events JavaScript receives. It checks them in host.events and in the "Ads" log. Each test
 * idles the main looper after loading, because the answer is posted there, and closes its Host in
 * close.
 */
package com.dorrenix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RNDfpBannerViewTest {
    private static final JavaOnlyMap BANNER_SIZE = JavaOnlyMap.of("width", 320, "height", 50);

    private final Host host = new Host();

    @After
    public void close() {
        host.close();
    }

    private void loadBanner(RNDfpBannerView banner) {
        // Goes through receiveCommand, as JavaScript does, not straight to the view.
        host.bannerManager.receiveCommand(banner, "loadBanner", null);
    }

    @Test
    public void bannerLoadsWithItsStringTargetingOnce() {
        RNDfpBannerView banner = host.banner(1, "adUnitId", "/6499/example/banner", "adSize", BANNER_SIZE,
                "targeting", JavaOnlyMap.of("section", "news", "count", 3));
        loadBanner(banner);
        // A second load before the looper runs; the assertions expect one request and one
        // onAdLoaded.
        loadBanner(banner);
        shadowOf(getMainLooper()).idle();

        assertEquals(Arrays.asList("1 onSizeChanged {width=320.0, height=50.0}", "1 onAdLoaded {}"), host.events);
        // The targeting also held count=3, a number, and only the string entry reaches the
        // request.
        assertEquals(Arrays.asList("Ad request for /6499/example/banner with custom targeting {section=news}"),
                ShadowLog.getLogsForTag("Ads").stream().map(log -> log.msg).collect(Collectors.toList()));
    }

    @Test
    public void bannerFailuresReachJavaScript() {
        // "example-banner" has no leading "/", so the request fails with code 1; one event comes
        // before the failure, hence index 1.
        loadBanner(host.banner(1, "adUnitId", "example-banner", "adSize", BANNER_SIZE));
        shadowOf(getMainLooper()).idle();
        assertEquals("1 onAdFailedToLoad {errorCode=1.0}", host.events.get(1));

        host.events.clear();
        loadBanner(host.banner(2, "adUnitId", "/6499/example/banner"));
        // With no adSize, onError is expected without idling the looper, so this banner fails
        // before any request is answered.
        assertEquals("2 onError {}", host.events.get(0));
    }

    @Test
    public void openingClosingAndAppEventsReachJavaScript() {
        RNDfpBannerView banner = host.banner(1, "adUnitId", "/6499/example/banner", "adSize", BANNER_SIZE);
        loadBanner(banner);
        shadowOf(getMainLooper()).idle();
        host.events.clear();

        banner.getChildAt(0).performClick();
        // Calls the view's app-event hook directly, as an ad sending an app event would.
        banner.onAppEvent("reward", "10");

        assertEquals(Arrays.asList("1 onAdOpened {}", "1 onAdClosed {}", "1 onAppEvent {name=reward, info=10}"),
                host.events);

        host.bannerManager.onDropViewInstance(banner);
        banner.getChildAt(0).performClick();
        // After the drop, the click adds nothing, and the count stays at the three events above.
        assertEquals(3, host.events.size());
    }
}
