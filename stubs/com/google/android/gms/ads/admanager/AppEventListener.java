// Stand-in for Google Mobile Ads, an ad service: only what this library calls.
package com.google.android.gms.ads.admanager;

/** Hears the app events that an ad sends. */
public interface AppEventListener {
    void onAppEvent(String name, String info);
}
