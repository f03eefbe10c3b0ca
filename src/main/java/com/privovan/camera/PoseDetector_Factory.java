/*
 * Dagger factory of PoseDetector, made with its constructor.
 */
package com.privovan.camera;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * On each get it resolves a context, the camera frame feed and the shared EGL context from three
 * untyped providers, casts them and constructs a new PoseDetector. create stores the providers,
 * and newInstance builds from values the caller already has.
 */
public final class PoseDetector_Factory implements Factory<PoseDetector> {
   private final Provider contextProvider;
   private final Provider cameraVideoFrameFeedProvider;
   private final Provider sharedEglContextProvider;

   private PoseDetector_Factory(Provider contextProvider, Provider cameraVideoFrameFeedProvider, Provider sharedEglContextProvider) {
      this.contextProvider = contextProvider;
      this.cameraVideoFrameFeedProvider = cameraVideoFrameFeedProvider;
      this.sharedEglContextProvider = sharedEglContextProvider;
   }

   @Override
   public PoseDetector get() {
      // The feed provider is asked again on every get. Whether the detector sees the same feed as
      // the session and the encoder depends on that provider's scope. A wrongly typed value throws
      // ClassCastException.
      return newInstance((android.content.Context) contextProvider.get(), (CameraVideoFrameFeed) cameraVideoFrameFeedProvider.get(), (org.webrtc.EglBase) sharedEglContextProvider.get());
   }

   public static PoseDetector_Factory create(Provider contextProvider, Provider cameraVideoFrameFeedProvider, Provider sharedEglContextProvider) {
      return new PoseDetector_Factory(contextProvider, cameraVideoFrameFeedProvider, sharedEglContextProvider);
   }

   /**
    * Argument order matches the PoseDetector constructor: context, feed, EGL context.
    */
   public static PoseDetector newInstance(android.content.Context context, CameraVideoFrameFeed cameraVideoFrameFeed, org.webrtc.EglBase sharedEglContext) {
      return new PoseDetector(context, cameraVideoFrameFeed, sharedEglContext);
   }
}
