/*
 * Dagger factory of CameraModule.provideFrontFacingCameraName; the name may be null.
 */
package com.privovan.camera;

import android.content.Context;

/**
 * Each get pulls a Context from its provider and asks the module again, so the camera lookup runs
 * on every call and nothing is cached here. Unlike the config and WorkManager factories, the
 * result is not passed through checkNotNullFromProvides, so a device without a front camera yields
 * null.
 */
public final class CameraModule_ProvideFrontFacingCameraNameFactory implements dagger.internal.Factory<String> {
   private final CameraModule module;
   private final dagger.internal.Provider contextProvider;

   private CameraModule_ProvideFrontFacingCameraNameFactory(CameraModule module, dagger.internal.Provider contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
   }

   public static CameraModule_ProvideFrontFacingCameraNameFactory create(CameraModule module, dagger.internal.Provider contextProvider) {
      return new CameraModule_ProvideFrontFacingCameraNameFactory(module, contextProvider);
   }

   public static String provideFrontFacingCameraName(CameraModule instance, Context context) {
      return instance.provideFrontFacingCameraName(context);
   }

   @Override
   public String get() {
      // The provider is untyped, so its value is cast to Context; a binding of another type fails
      // here with ClassCastException.
      return provideFrontFacingCameraName(this.module, (Context) this.contextProvider.get());
   }
}
