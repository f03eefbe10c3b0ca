/*
 * Produces UploadWorkoutMediaWorker.Factory objects from one held rp.f_2 source. create only wraps
 * that source. Each get() call asks the source for a new value, casts it to yw.b0_2 and passes it
 * to newInstance, which calls the factory constructor directly.
 */
package com.privovan.camera;

public final class UploadWorkoutMediaWorker_Factory_Factory implements rp.c_2 {
  private final rp.f_2 okHttpClientProvider;

  private UploadWorkoutMediaWorker_Factory_Factory(rp.f_2 okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public UploadWorkoutMediaWorker.Factory get() {
    return newInstance((yw.b0_2) okHttpClientProvider.get());
  }

  public static UploadWorkoutMediaWorker_Factory_Factory create(
      rp.f_2 okHttpClientProvider) {
    return new UploadWorkoutMediaWorker_Factory_Factory(okHttpClientProvider);
  }

  public static UploadWorkoutMediaWorker.Factory newInstance(yw.b0_2 okHttpClient) {
    return new UploadWorkoutMediaWorker.Factory(okHttpClient);
  }
}
