/*
 * Callbacks a banner view reports to its owner, each carrying the banner's view id so one listener
 * can serve several banners.
 */
package com.dorrenix;

import com.google.android.gms.ads.AdSize;

public interface RNDfpBannerListener {
  void onSizeChanged(int bannerId, AdSize adSize);

  void onGoogleAdLoaded(int bannerId);

  void onGoogleAdFailed(int bannerId, int errorCode);

  void onGoogleAdClosed(int bannerId);

  void onGoogleAdOpened(int bannerId);

  void onAppEventListener(int bannerId, String name, String info);

  void onError(int bannerId);
}
