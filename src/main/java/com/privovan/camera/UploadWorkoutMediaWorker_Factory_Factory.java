/*
 * Produces UploadWorkoutMediaWorker.Factory objects from one held Provider source. create only wraps
 * that source. Each get() call asks the source for a new value, casts it to OkHttpClient and passes it
 * to newInstance, which calls the factory constructor directly.
 */
package com.privovan.camera;

import dagger.internal.Provider;
import dagger.internal.Factory;
import okhttp3.OkHttpClient;

public final class UploadWorkoutMediaWorker_Factory_Factory implements Factory {
  private final Provider okHttpClientProvider;

  private UploadWorkoutMediaWorker_Factory_Factory(Provider okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public UploadWorkoutMediaWorker.Factory get() {
    return newInstance((OkHttpClient) okHttpClientProvider.get());
  }

  public static UploadWorkoutMediaWorker_Factory_Factory create(
      Provider okHttpClientProvider) {
    return new UploadWorkoutMediaWorker_Factory_Factory(okHttpClientProvider);
  }

  public static UploadWorkoutMediaWorker.Factory newInstance(OkHttpClient okHttpClient) {
    return new UploadWorkoutMediaWorker.Factory(okHttpClient);
  }
}
