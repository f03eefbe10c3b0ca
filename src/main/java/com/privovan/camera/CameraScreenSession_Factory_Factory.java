/*
 * Dagger factory of CameraScreenSession.Factory, made with its constructor.
 */
package com.privovan.camera;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Holds four untyped providers. On each get it pulls one value from each, in the order the
 * constructor takes them (context, frame feed, pose detector, shared EGL context), casts them and
 * builds a new CameraScreenSession.Factory, so nothing is cached here. create only stores the
 * providers, and newInstance is the static path for callers that already hold the four values.
 */
public final class CameraScreenSession_Factory_Factory implements Factory<CameraScreenSession.Factory> {
   private final Provider contextProvider;
   private final Provider cameraVideoFrameFeedProvider;
   private final Provider poseDetectorProvider;
   private final Provider sharedEglContextProvider;

   private CameraScreenSession_Factory_Factory(Provider contextProvider, Provider cameraVideoFrameFeedProvider, Provider poseDetectorProvider, Provider sharedEglContextProvider) {
      this.contextProvider = contextProvider;
      this.cameraVideoFrameFeedProvider = cameraVideoFrameFeedProvider;
      this.poseDetectorProvider = poseDetectorProvider;
      this.sharedEglContextProvider = sharedEglContextProvider;
   }

   @Override
   public CameraScreenSession.Factory get() {
      // Every get resolves the frame feed and pose detector again, so whether sessions share them
      // depends on how those providers are scoped. A wrongly typed binding shows up here as
      // ClassCastException.
      return newInstance((android.content.Context) contextProvider.get(), (CameraVideoFrameFeed) cameraVideoFrameFeedProvider.get(), (PoseDetector) poseDetectorProvider.get(), (org.webrtc.EglBase) sharedEglContextProvider.get());
   }

   public static CameraScreenSession_Factory_Factory create(Provider contextProvider, Provider cameraVideoFrameFeedProvider, Provider poseDetectorProvider, Provider sharedEglContextProvider) {
      return new CameraScreenSession_Factory_Factory(contextProvider, cameraVideoFrameFeedProvider, poseDetectorProvider, sharedEglContextProvider);
   }

   /**
    * Arguments go to the constructor in the same order, so a change to that constructor's
    * parameter list must be mirrored here.
    */
   public static CameraScreenSession.Factory newInstance(android.content.Context context, CameraVideoFrameFeed cameraVideoFrameFeed, PoseDetector poseDetector, org.webrtc.EglBase sharedEglContext) {
      return new CameraScreenSession.Factory(context, cameraVideoFrameFeed, poseDetector, sharedEglContext);
   }
}
