package com.dorrenix;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNDfpModule extends ReactContextBaseJavaModule {
  private final ReactApplicationContext reactContext;

  public RNDfpModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public String getName() {
    // JavaScript finds this module as NativeModules.RNDfp, so renaming it breaks callers.
    return "RNDfp";
  }
}
