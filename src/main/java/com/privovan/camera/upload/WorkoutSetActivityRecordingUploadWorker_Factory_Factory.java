/*
 * Supplies WorkoutSetActivityRecordingUploadWorker.Factory objects. create stores two providers,
 * and get, the method Factory requires, pulls one value from each and passes them to newInstance,
 * which constructs the nested Factory. Unlike the worker factory itself, nothing per-worker is
 * needed at this stage, so get takes no arguments.
 */
package com.privovan.camera.upload;

import dagger.internal.Provider;
import dagger.internal.Factory;

import okhttp3.OkHttpClient;

import com.squareup.moshi.Moshi;

public final class WorkoutSetActivityRecordingUploadWorker_Factory_Factory implements Factory {
   private final Provider okHttpClientProvider;
   private final Provider moshiProvider;

   private WorkoutSetActivityRecordingUploadWorker_Factory_Factory(Provider okHttpClientProvider, Provider moshiProvider) {
      this.okHttpClientProvider = okHttpClientProvider;
      this.moshiProvider = moshiProvider;
   }

   public static WorkoutSetActivityRecordingUploadWorker_Factory_Factory create(Provider okHttpClientProvider, Provider moshiProvider) {
      return new WorkoutSetActivityRecordingUploadWorker_Factory_Factory(okHttpClientProvider, moshiProvider);
   }

   public static WorkoutSetActivityRecordingUploadWorker.Factory newInstance(OkHttpClient okHttpClient, Moshi moshi) {
      return new WorkoutSetActivityRecordingUploadWorker.Factory(okHttpClient, moshi);
   }

   @Override
   public WorkoutSetActivityRecordingUploadWorker.Factory get() {
      return newInstance((OkHttpClient)this.okHttpClientProvider.get(), (Moshi)this.moshiProvider.get());
   }
}
