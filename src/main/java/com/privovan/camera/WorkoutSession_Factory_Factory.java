/*
 * Builds WorkoutSession.Factory objects from three held dagger.internal.Provider sources that are supplied once
 * through create. Each get() call reads the Context and TimeLapseEncoderFactory sources again. It
 * passes those results, plus the frame-render source itself, to newInstance, which only calls the
 * WorkoutSession.Factory constructor.
 */
package com.privovan.camera;

import android.content.Context;

public final class WorkoutSession_Factory_Factory implements dagger.internal.Factory {
  private final dagger.internal.Provider contextProvider;

  private final dagger.internal.Provider timeLapseFrameRenderProvider;

  private final dagger.internal.Provider timeLapseEncoderFactoryProvider;

  private WorkoutSession_Factory_Factory(dagger.internal.Provider contextProvider,
      dagger.internal.Provider timeLapseFrameRenderProvider,
      dagger.internal.Provider timeLapseEncoderFactoryProvider) {
    this.contextProvider = contextProvider;
    this.timeLapseFrameRenderProvider = timeLapseFrameRenderProvider;
    this.timeLapseEncoderFactoryProvider = timeLapseEncoderFactoryProvider;
  }

  @Override
  public WorkoutSession.Factory get() {
    // The frame-render source is not read here. It is handed over whole and newInstance accepts it
    // as a javax.inject.Provider, so no value is taken from it at this point.
    return newInstance((Context) contextProvider.get(), timeLapseFrameRenderProvider, (TimeLapseEncoderFactory) timeLapseEncoderFactoryProvider.get());
  }

  public static WorkoutSession_Factory_Factory create(
      dagger.internal.Provider contextProvider,
      dagger.internal.Provider timeLapseFrameRenderProvider,
      dagger.internal.Provider timeLapseEncoderFactoryProvider) {
    return new WorkoutSession_Factory_Factory(contextProvider, timeLapseFrameRenderProvider, timeLapseEncoderFactoryProvider);
  }

  public static WorkoutSession.Factory newInstance(Context context,
      javax.inject.Provider timeLapseFrameRenderProvider, TimeLapseEncoderFactory timeLapseEncoderFactory) {
    return new WorkoutSession.Factory(context, timeLapseFrameRenderProvider, timeLapseEncoderFactory);
  }
}
