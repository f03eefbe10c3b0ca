/*
 * Dagger factory of CameraModule.provideTonalVisionConfig.
 */
package com.privovan.camera;

/**
 * Each get hands the stored module to the static provideTonalVisionConfig, which builds a new
 * config with fixed values on every call and checks it before returning it.
 */
public final class CameraModule_ProvideTonalVisionConfigFactory implements dagger.internal.Factory<TonalVisionConfig> {
   private final CameraModule module;

   private CameraModule_ProvideTonalVisionConfigFactory(CameraModule module) {
      this.module = module;
   }

   public static CameraModule_ProvideTonalVisionConfigFactory create(CameraModule module) {
      return new CameraModule_ProvideTonalVisionConfigFactory(module);
   }

   public static TonalVisionConfig provideTonalVisionConfig(CameraModule instance) {
      // checkNotNullFromProvides throws if the module returns null, so a null config never reaches
      // a caller.
      return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTonalVisionConfig());
   }

   @Override
   public TonalVisionConfig get() {
      return provideTonalVisionConfig(this.module);
   }
}
