/*
 * Dagger factory of CameraModule.provideWorkManager.
 */
package com.privovan.camera;

import android.content.Context;

import androidx.work.WorkManager;

/**
 * Each get pulls a Context from its provider and passes it, with the stored module, to the static
 * provideWorkManager. That method asks WorkManager for the instance tied to that context and
 * rejects a null result. create only wraps the module and provider.
 */
public final class CameraModule_ProvideWorkManagerFactory implements dagger.internal.Factory<WorkManager> {
   private final CameraModule module;
   private final dagger.internal.Provider contextProvider;

   private CameraModule_ProvideWorkManagerFactory(CameraModule module, dagger.internal.Provider contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
   }

   public static CameraModule_ProvideWorkManagerFactory create(CameraModule module, dagger.internal.Provider contextProvider) {
      return new CameraModule_ProvideWorkManagerFactory(module, contextProvider);
   }

   public static WorkManager provideWorkManager(CameraModule instance, Context context) {
      return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideWorkManager(context));
   }

   @Override
   public WorkManager get() {
      // The untyped provider's value is cast to Context; a binding of another type fails here with
      // ClassCastException rather than when the graph is built.
      return provideWorkManager(this.module, (Context) this.contextProvider.get());
   }
}
