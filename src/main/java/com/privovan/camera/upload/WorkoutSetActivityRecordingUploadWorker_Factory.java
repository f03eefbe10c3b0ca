/*
 * Builds a WorkoutSetActivityRecordingUploadWorker from the Context and WorkerParameters supplied
 * at call time, plus two dependencies taken from the stored okHttpClientProvider and
 * moshiProvider. create only wraps the two providers. get reads a fresh value from each provider
 * on every call and hands all four values to newInstance, which calls the worker constructor in
 * that argument order.
 */
package com.privovan.camera.upload;

import dagger.internal.Provider;

import android.content.Context;

import androidx.work.WorkerParameters;

import okhttp3.OkHttpClient;

import com.squareup.moshi.Moshi;

public final class WorkoutSetActivityRecordingUploadWorker_Factory {
   private final Provider okHttpClientProvider;
   private final Provider moshiProvider;

   private WorkoutSetActivityRecordingUploadWorker_Factory(Provider okHttpClientProvider, Provider moshiProvider) {
      this.okHttpClientProvider = okHttpClientProvider;
      this.moshiProvider = moshiProvider;
   }

   public static WorkoutSetActivityRecordingUploadWorker_Factory create(Provider okHttpClientProvider, Provider moshiProvider) {
      return new WorkoutSetActivityRecordingUploadWorker_Factory(okHttpClientProvider, moshiProvider);
   }

   public static WorkoutSetActivityRecordingUploadWorker newInstance(Context context, WorkerParameters parameters, OkHttpClient okHttpClient, Moshi moshi) {
      return new WorkoutSetActivityRecordingUploadWorker(context, parameters, okHttpClient, moshi);
   }

   /**
    * Both providers are asked again on every call, so whether two workers share one client or one
    * moshi value depends only on what the providers return.
    */
   public WorkoutSetActivityRecordingUploadWorker get(Context context, WorkerParameters parameters) {
      return newInstance(context, parameters, (OkHttpClient)this.okHttpClientProvider.get(), (Moshi)this.moshiProvider.get());
   }
}
