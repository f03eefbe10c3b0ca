/*
 * Dagger factory of TimeLapseEncoderFactory, made with its constructor.
 */
package com.privovan.camera;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * On each get it resolves a context, the camera frame feed and the shared EGL context from three
 * untyped providers and constructs a new TimeLapseEncoderFactory, with nothing cached. create
 * stores only the providers, and newInstance is the static path for values that are already
 * resolved.
 */
public final class TimeLapseEncoderFactory_Factory implements Factory<TimeLapseEncoderFactory> {
   private final Provider contextProvider;
   private final Provider cameraVideoFrameFeedProvider;
   private final Provider sharedEglContextProvider;

   private TimeLapseEncoderFactory_Factory(Provider contextProvider, Provider cameraVideoFrameFeedProvider, Provider sharedEglContextProvider) {
      this.contextProvider = contextProvider;
      this.cameraVideoFrameFeedProvider = cameraVideoFrameFeedProvider;
      this.sharedEglContextProvider = sharedEglContextProvider;
   }

   @Override
   public TimeLapseEncoderFactory get() {
      // Each get asks the feed and EGL providers again, so sharing one feed or EGL context with
      // the other consumers relies on how those bindings are scoped. A wrongly typed binding fails
      // with ClassCastException.
      return newInstance((android.content.Context) contextProvider.get(), (CameraVideoFrameFeed) cameraVideoFrameFeedProvider.get(), (org.webrtc.EglBase) sharedEglContextProvider.get());
   }

   public static TimeLapseEncoderFactory_Factory create(Provider contextProvider, Provider cameraVideoFrameFeedProvider, Provider sharedEglContextProvider) {
      return new TimeLapseEncoderFactory_Factory(contextProvider, cameraVideoFrameFeedProvider, sharedEglContextProvider);
   }

   /**
    * Arguments are forwarded in constructor order, so a change to that constructor's parameters
    * must be made here too.
    */
   public static TimeLapseEncoderFactory newInstance(android.content.Context context, CameraVideoFrameFeed cameraVideoFrameFeed, org.webrtc.EglBase sharedEglContext) {
      return new TimeLapseEncoderFactory(context, cameraVideoFrameFeed, sharedEglContext);
   }
}
