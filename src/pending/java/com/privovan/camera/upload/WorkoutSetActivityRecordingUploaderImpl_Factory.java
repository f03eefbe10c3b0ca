/*
 * Constructs WorkoutSetActivityRecordingUploaderImpl from four providers held since create:
 * context, work manager, TonalVisionConfig and moshi. get reads each provider once per call, casts
 * the value and passes it to newInstance, so a provider that yields the wrong type fails with
 * ClassCastException at get rather than at create. newInstance can also be called directly with
 * ready values, which skips the providers entirely.
 */
package com.privovan.camera.upload;

import android.content.Context;

import com.privovan.camera.TonalVisionConfig;

import o8.h0_2;

import zo.j0_2;

public final class WorkoutSetActivityRecordingUploaderImpl_Factory implements rp.c_2 {
   private final rp.f_2 contextProvider;
   private final rp.f_2 workManagerProvider;
   private final rp.f_2 configProvider;
   private final rp.f_2 moshiProvider;

   private WorkoutSetActivityRecordingUploaderImpl_Factory(rp.f_2 contextProvider, rp.f_2 workManagerProvider, rp.f_2 configProvider, rp.f_2 moshiProvider) {
      this.contextProvider = contextProvider;
      this.workManagerProvider = workManagerProvider;
      this.configProvider = configProvider;
      this.moshiProvider = moshiProvider;
   }

   public static WorkoutSetActivityRecordingUploaderImpl_Factory create(rp.f_2 contextProvider, rp.f_2 workManagerProvider, rp.f_2 configProvider, rp.f_2 moshiProvider) {
      return new WorkoutSetActivityRecordingUploaderImpl_Factory(contextProvider, workManagerProvider, configProvider, moshiProvider);
   }

   public static WorkoutSetActivityRecordingUploaderImpl newInstance(Context context, h0_2 workManager, TonalVisionConfig config, j0_2 moshi) {
      return new WorkoutSetActivityRecordingUploaderImpl(context, workManager, config, moshi);
   }

   @Override
   public WorkoutSetActivityRecordingUploaderImpl get() {
      // Java evaluates these arguments left to right, so providers are queried in constructor
      // order: context, workManager, config, moshi.
      return newInstance((Context)this.contextProvider.get(), (h0_2)this.workManagerProvider.get(), (TonalVisionConfig)this.configProvider.get(), (j0_2)this.moshiProvider.get());
   }
}
