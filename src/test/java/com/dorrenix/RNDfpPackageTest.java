/*
 * Checks what RNDfpPackage hands the host: the two native modules in order with their JavaScript
 * names, the banner manager's name, and that RNDfp.initSDK resolves its promise.
 */
package com.dorrenix;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.NativeModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RNDfpPackageTest {
    private final Host host = new Host();

    @After
    public void close() {
        host.close();
    }

    @Test
    public void packageHandsTheHostItsModulesAndBannerManager() {
        assertEquals(Arrays.asList("RNDfp", "RNDFPInterstitial"),
                host.modules.stream().map(NativeModule::getName).collect(Collectors.toList()));
        assertEquals("RNDFPBanner", host.bannerManager.getName());
    }

    @Test
    public void initSdkResolves() throws InterruptedException {
        RNDfpModule rnDfp = host.module("RNDfp");
        rnDfp.initSDK(host.promise);
        // resolve(null) is recorded as "resolve null"; MobileAds.initialize answers inside the
        // call here, and settlement() would wait up to five seconds in any case.
        assertEquals("resolve null", host.settlement());
    }
}
