/*
 * Produces WorkoutVideoRecorder objects from three held dagger.internal.Provider sources: a Context, a shared
 * EglBase and a CameraVideoFrameFeed. create stores the sources, get reads all three again on
 * every call, and newInstance calls the recorder constructor with them.
 */
package com.privovan.camera;

import android.content.Context;

import org.webrtc.EglBase;

public final class WorkoutVideoRecorder_Factory implements dagger.internal.Factory {
  private final dagger.internal.Provider contextProvider;

  private final dagger.internal.Provider sharedEglContextProvider;

  private final dagger.internal.Provider videoFrameFeedProvider;

  private WorkoutVideoRecorder_Factory(dagger.internal.Provider contextProvider,
      dagger.internal.Provider sharedEglContextProvider,
      dagger.internal.Provider videoFrameFeedProvider) {
    this.contextProvider = contextProvider;
    this.sharedEglContextProvider = sharedEglContextProvider;
    this.videoFrameFeedProvider = videoFrameFeedProvider;
  }

  @Override
  public WorkoutVideoRecorder get() {
    // Each cast throws ClassCastException if a source yields the wrong type. Because the sources
    // are read per call, two recorders share an EglBase only if that source repeats one.
    return newInstance((Context) contextProvider.get(), (EglBase) sharedEglContextProvider.get(), (CameraVideoFrameFeed) videoFrameFeedProvider.get());
  }

  public static WorkoutVideoRecorder_Factory create(dagger.internal.Provider contextProvider,
      dagger.internal.Provider sharedEglContextProvider,
      dagger.internal.Provider videoFrameFeedProvider) {
    return new WorkoutVideoRecorder_Factory(contextProvider, sharedEglContextProvider, videoFrameFeedProvider);
  }

  public static WorkoutVideoRecorder newInstance(Context context, EglBase sharedEglContext,
      CameraVideoFrameFeed videoFrameFeed) {
    return new WorkoutVideoRecorder(context, sharedEglContext, videoFrameFeed);
  }
}
