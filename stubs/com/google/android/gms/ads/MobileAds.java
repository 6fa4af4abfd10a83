// Stand-in for Google Mobile Ads, an ad service: only what this library calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    /** There are no mediation adapters here, so the status lists none. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back inside initialize; Google's calls back later, asynchronously.
        listener.onInitializationComplete(Collections::emptyMap);
    }
}
