/*
 * Dagger factory of CameraVideoFrameFeed, made with its constructor.
 */
package com.privovan.camera;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * On each get it pulls a context, the vision config, the front camera's name and the shared EGL
 * context from four untyped providers and builds a new CameraVideoFrameFeed; nothing is cached.
 * create only stores the providers, while newInstance takes values that are already resolved.
 */
public final class CameraVideoFrameFeed_Factory implements Factory<CameraVideoFrameFeed> {
   private final Provider contextProvider;
   private final Provider tonalVisionConfigProvider;
   private final Provider frontFacingCameraNameProvider;
   private final Provider sharedEglContextProvider;

   private CameraVideoFrameFeed_Factory(Provider contextProvider, Provider tonalVisionConfigProvider, Provider frontFacingCameraNameProvider, Provider sharedEglContextProvider) {
      this.contextProvider = contextProvider;
      this.tonalVisionConfigProvider = tonalVisionConfigProvider;
      this.frontFacingCameraNameProvider = frontFacingCameraNameProvider;
      this.sharedEglContextProvider = sharedEglContextProvider;
   }

   @Override
   public CameraVideoFrameFeed get() {
      // Casting null to String succeeds, so on a device with no front camera the feed's
      // constructor receives a null name and must handle it. Any other wrongly typed value fails
      // with ClassCastException.
      return newInstance((android.content.Context) contextProvider.get(), (TonalVisionConfig) tonalVisionConfigProvider.get(), (String) frontFacingCameraNameProvider.get(), (org.webrtc.EglBase) sharedEglContextProvider.get());
   }

   public static CameraVideoFrameFeed_Factory create(Provider contextProvider, Provider tonalVisionConfigProvider, Provider frontFacingCameraNameProvider, Provider sharedEglContextProvider) {
      return new CameraVideoFrameFeed_Factory(contextProvider, tonalVisionConfigProvider, frontFacingCameraNameProvider, sharedEglContextProvider);
   }

   /**
    * Parameters go to the constructor in its own order.
    */
   public static CameraVideoFrameFeed newInstance(android.content.Context context, TonalVisionConfig tonalVisionConfig, String frontFacingCameraName, org.webrtc.EglBase sharedEglContext) {
      return new CameraVideoFrameFeed(context, tonalVisionConfig, frontFacingCameraName, sharedEglContext);
   }
}
