/*
 * Builds a WorkoutSetActivityRecordingUploadWorker from the Context and WorkerParameters supplied
 * at call time, plus two dependencies taken from the stored okHttpClientProvider and
 * moshiProvider. create only wraps the two providers. get reads a fresh value from each provider
 * on every call and hands all four values to newInstance, which calls the worker constructor in
 * that argument order.
 */
package com.privovan.camera.upload;

import android.content.Context;

import androidx.work.WorkerParameters;

import yw.b0_2;

import zo.j0_2;

public final class WorkoutSetActivityRecordingUploadWorker_Factory {
   private final rp.f_2 okHttpClientProvider;
   private final rp.f_2 moshiProvider;

   private WorkoutSetActivityRecordingUploadWorker_Factory(rp.f_2 okHttpClientProvider, rp.f_2 moshiProvider) {
      this.okHttpClientProvider = okHttpClientProvider;
      this.moshiProvider = moshiProvider;
   }

   public static WorkoutSetActivityRecordingUploadWorker_Factory create(rp.f_2 okHttpClientProvider, rp.f_2 moshiProvider) {
      return new WorkoutSetActivityRecordingUploadWorker_Factory(okHttpClientProvider, moshiProvider);
   }

   public static WorkoutSetActivityRecordingUploadWorker newInstance(Context context, WorkerParameters parameters, b0_2 okHttpClient, j0_2 moshi) {
      return new WorkoutSetActivityRecordingUploadWorker(context, parameters, okHttpClient, moshi);
   }

   /**
    * Both providers are asked again on every call, so whether two workers share one client or one
    * moshi value depends only on what the providers return.
    */
   public WorkoutSetActivityRecordingUploadWorker get(Context context, WorkerParameters parameters) {
      return newInstance(context, parameters, (b0_2)this.okHttpClientProvider.get(), (j0_2)this.moshiProvider.get());
   }
}
