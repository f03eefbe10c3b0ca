/*
 * Supplies WorkoutSetActivityRecordingUploadWorker.Factory objects. create stores two providers,
 * and get, the method rp.c_2 requires, pulls one value from each and passes them to newInstance,
 * which constructs the nested Factory. Unlike the worker factory itself, nothing per-worker is
 * needed at this stage, so get takes no arguments.
 */
package com.privovan.camera.upload;

import yw.b0_2;

import zo.j0_2;

public final class WorkoutSetActivityRecordingUploadWorker_Factory_Factory implements rp.c_2 {
   private final rp.f_2 okHttpClientProvider;
   private final rp.f_2 moshiProvider;

   private WorkoutSetActivityRecordingUploadWorker_Factory_Factory(rp.f_2 okHttpClientProvider, rp.f_2 moshiProvider) {
      this.okHttpClientProvider = okHttpClientProvider;
      this.moshiProvider = moshiProvider;
   }

   public static WorkoutSetActivityRecordingUploadWorker_Factory_Factory create(rp.f_2 okHttpClientProvider, rp.f_2 moshiProvider) {
      return new WorkoutSetActivityRecordingUploadWorker_Factory_Factory(okHttpClientProvider, moshiProvider);
   }

   public static WorkoutSetActivityRecordingUploadWorker.Factory newInstance(b0_2 okHttpClient, j0_2 moshi) {
      return new WorkoutSetActivityRecordingUploadWorker.Factory(okHttpClient, moshi);
   }

   @Override
   public WorkoutSetActivityRecordingUploadWorker.Factory get() {
      return newInstance((b0_2)this.okHttpClientProvider.get(), (j0_2)this.moshiProvider.get());
   }
}
