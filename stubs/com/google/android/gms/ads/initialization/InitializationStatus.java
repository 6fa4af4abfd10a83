// Stand-in for Google Mobile Ads, an ad service: only what this library calls.
package com.google.android.gms.ads.initialization;

import java.util.Map;

/**
 * Adapter statuses are plain Objects here; in Google's map they are AdapterStatus values.
 */
public interface InitializationStatus {
    /** The status of each mediation adapter, by its class name. */
    Map<String, Object> getAdapterStatusMap();
}
