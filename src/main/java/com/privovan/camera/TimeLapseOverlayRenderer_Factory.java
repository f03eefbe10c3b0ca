/*
 * Builds TimeLapseOverlayRenderer instances, taking the Context from a provider. Each get resolves
 * that provider and calls the static newInstance, so every call returns a new renderer rather than
 * a cached one.
 */
package com.privovan.camera;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TimeLapseOverlayRenderer_Factory implements Factory {
  private final Provider contextProvider;

  private TimeLapseOverlayRenderer_Factory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TimeLapseOverlayRenderer get() {
    return newInstance((Context) contextProvider.get());
  }

  public static TimeLapseOverlayRenderer_Factory create(Provider contextProvider) {
    return new TimeLapseOverlayRenderer_Factory(contextProvider);
  }

  public static TimeLapseOverlayRenderer newInstance(Context context) {
    return new TimeLapseOverlayRenderer(context);
  }
}
