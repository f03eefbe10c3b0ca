/*
 * Constructs WorkoutSetActivityRecordingUploaderImpl from four providers held since create:
 * context, work manager, TonalVisionConfig and moshi. get reads each provider once per call, casts
 * the value and passes it to newInstance, so a provider that yields the wrong type fails with
 * ClassCastException at get rather than at create. newInstance can also be called directly with
 * ready values, which skips the providers entirely.
 */
package com.privovan.camera.upload;

import dagger.internal.Provider;
import dagger.internal.Factory;

import android.content.Context;

import com.privovan.camera.TonalVisionConfig;

import androidx.work.WorkManager;

import com.squareup.moshi.Moshi;

public final class WorkoutSetActivityRecordingUploaderImpl_Factory implements Factory {
   private final Provider contextProvider;
   private final Provider workManagerProvider;
   private final Provider configProvider;
   private final Provider moshiProvider;

   private WorkoutSetActivityRecordingUploaderImpl_Factory(Provider contextProvider, Provider workManagerProvider, Provider configProvider, Provider moshiProvider) {
      this.contextProvider = contextProvider;
      this.workManagerProvider = workManagerProvider;
      this.configProvider = configProvider;
      this.moshiProvider = moshiProvider;
   }

   public static WorkoutSetActivityRecordingUploaderImpl_Factory create(Provider contextProvider, Provider workManagerProvider, Provider configProvider, Provider moshiProvider) {
      return new WorkoutSetActivityRecordingUploaderImpl_Factory(contextProvider, workManagerProvider, configProvider, moshiProvider);
   }

   public static WorkoutSetActivityRecordingUploaderImpl newInstance(Context context, WorkManager workManager, TonalVisionConfig config, Moshi moshi) {
      return new WorkoutSetActivityRecordingUploaderImpl(context, workManager, config, moshi);
   }

   @Override
   public WorkoutSetActivityRecordingUploaderImpl get() {
      // Java evaluates these arguments left to right, so providers are queried in constructor
      // order: context, workManager, config, moshi.
      return newInstance((Context)this.contextProvider.get(), (WorkManager)this.workManagerProvider.get(), (TonalVisionConfig)this.configProvider.get(), (Moshi)this.moshiProvider.get());
   }
}
