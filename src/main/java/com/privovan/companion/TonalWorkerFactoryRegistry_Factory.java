/*
 * Builds TonalWorkerFactoryRegistry from a map keyed by CoroutineWorker subclass with
 * CoroutineWorkerFactory values, supplied by a stored provider. get casts the provider's value to
 * a raw Map, so the key and value types are not checked by that cast.
 */
package com.privovan.companion;

import androidx.work.CoroutineWorker;

import java.util.Map;

public final class TonalWorkerFactoryRegistry_Factory implements dagger.internal.Factory<TonalWorkerFactoryRegistry> {
   private final dagger.internal.Provider workerFactoriesProvider;

   private TonalWorkerFactoryRegistry_Factory(dagger.internal.Provider workerFactoriesProvider) {
      this.workerFactoriesProvider = workerFactoriesProvider;
   }

   public static TonalWorkerFactoryRegistry_Factory create(dagger.internal.Provider workerFactoriesProvider) {
      return new TonalWorkerFactoryRegistry_Factory(workerFactoriesProvider);
   }

   public static TonalWorkerFactoryRegistry newInstance(Map<Class<? extends CoroutineWorker>, CoroutineWorkerFactory> workerFactories) {
      return new TonalWorkerFactoryRegistry(workerFactories);
   }

   @Override
   public TonalWorkerFactoryRegistry get() {
      return newInstance((Map)this.workerFactoriesProvider.get());
   }
}
