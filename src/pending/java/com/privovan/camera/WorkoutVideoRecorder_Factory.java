/*
 * Produces WorkoutVideoRecorder objects from three held rp.f_2 sources: a Context, a shared
 * EglBase and a CameraVideoFrameFeed. create stores the sources, get reads all three again on
 * every call, and newInstance calls the recorder constructor with them.
 */
package com.privovan.camera;

import android.content.Context;

import org.webrtc.EglBase;

public final class WorkoutVideoRecorder_Factory implements rp.c_2 {
  private final rp.f_2 contextProvider;

  private final rp.f_2 sharedEglContextProvider;

  private final rp.f_2 videoFrameFeedProvider;

  private WorkoutVideoRecorder_Factory(rp.f_2 contextProvider,
      rp.f_2 sharedEglContextProvider,
      rp.f_2 videoFrameFeedProvider) {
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

  public static WorkoutVideoRecorder_Factory create(rp.f_2 contextProvider,
      rp.f_2 sharedEglContextProvider,
      rp.f_2 videoFrameFeedProvider) {
    return new WorkoutVideoRecorder_Factory(contextProvider, sharedEglContextProvider, videoFrameFeedProvider);
  }

  public static WorkoutVideoRecorder newInstance(Context context, EglBase sharedEglContext,
      CameraVideoFrameFeed videoFrameFeed) {
    return new WorkoutVideoRecorder(context, sharedEglContext, videoFrameFeed);
  }
}
