/*
 * Builds WorkoutSession.Factory objects from three held rp.f_2 sources that are supplied once
 * through create. Each get() call reads the Context and TimeLapseEncoderFactory sources again. It
 * passes those results, plus the frame-render source itself, to newInstance, which only calls the
 * WorkoutSession.Factory constructor.
 */
package com.privovan.camera;

import android.content.Context;

public final class WorkoutSession_Factory_Factory implements rp.c_2 {
  private final rp.f_2 contextProvider;

  private final rp.f_2 timeLapseFrameRenderProvider;

  private final rp.f_2 timeLapseEncoderFactoryProvider;

  private WorkoutSession_Factory_Factory(rp.f_2 contextProvider,
      rp.f_2 timeLapseFrameRenderProvider,
      rp.f_2 timeLapseEncoderFactoryProvider) {
    this.contextProvider = contextProvider;
    this.timeLapseFrameRenderProvider = timeLapseFrameRenderProvider;
    this.timeLapseEncoderFactoryProvider = timeLapseEncoderFactoryProvider;
  }

  @Override
  public WorkoutSession.Factory get() {
    // The frame-render source is not read here. It is handed over whole and newInstance accepts it
    // as a bt.a_2, so no value is taken from it at this point.
    return newInstance((Context) contextProvider.get(), timeLapseFrameRenderProvider, (TimeLapseEncoderFactory) timeLapseEncoderFactoryProvider.get());
  }

  public static WorkoutSession_Factory_Factory create(
      rp.f_2 contextProvider,
      rp.f_2 timeLapseFrameRenderProvider,
      rp.f_2 timeLapseEncoderFactoryProvider) {
    return new WorkoutSession_Factory_Factory(contextProvider, timeLapseFrameRenderProvider, timeLapseEncoderFactoryProvider);
  }

  public static WorkoutSession.Factory newInstance(Context context,
      bt.a_2 timeLapseFrameRenderProvider, TimeLapseEncoderFactory timeLapseEncoderFactory) {
    return new WorkoutSession.Factory(context, timeLapseFrameRenderProvider, timeLapseEncoderFactory);
  }
}
