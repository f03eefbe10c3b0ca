/*
 * Supplies UploadWorkoutMediaInitializeWorker.Factory objects, each built around an OkHttpClient
 * taken from a provider. create only stores the provider and nothing is resolved until get, which
 * asks for the client and passes it to newInstance.
 */
package com.privovan.camera;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class UploadWorkoutMediaInitializeWorker_Factory_Factory implements Factory {
  private final Provider okHttpClientProvider;

  private UploadWorkoutMediaInitializeWorker_Factory_Factory(Provider okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public UploadWorkoutMediaInitializeWorker.Factory get() {
    // The cast assumes the provider yields an OkHttpClient; a wrong binding fails here with
    // ClassCastException.
    return newInstance((OkHttpClient) okHttpClientProvider.get());
  }

  public static UploadWorkoutMediaInitializeWorker_Factory_Factory create(
      Provider okHttpClientProvider) {
    return new UploadWorkoutMediaInitializeWorker_Factory_Factory(okHttpClientProvider);
  }

  public static UploadWorkoutMediaInitializeWorker.Factory newInstance(OkHttpClient okHttpClient) {
    return new UploadWorkoutMediaInitializeWorker.Factory(okHttpClient);
  }
}
