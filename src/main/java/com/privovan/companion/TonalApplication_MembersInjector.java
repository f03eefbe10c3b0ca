/*
 * Fills two fields of a TonalApplication: initializers and tonalWorkerFactoryRegistry. The
 * initializers provider is not called here; it is stored as a dagger.Lazy, either directly when it
 * already is one or wrapped by DoubleCheck.lazy. The registry, by contrast, is fetched from its provider
 * immediately.
 */
package com.privovan.companion;

import java.util.Objects;

public final class TonalApplication_MembersInjector implements dagger.MembersInjector {
   private final dagger.internal.Provider initializersProvider;
   private final dagger.internal.Provider tonalWorkerFactoryRegistryProvider;

   private TonalApplication_MembersInjector(dagger.internal.Provider initializersProvider, dagger.internal.Provider tonalWorkerFactoryRegistryProvider) {
      this.initializersProvider = initializersProvider;
      this.tonalWorkerFactoryRegistryProvider = tonalWorkerFactoryRegistryProvider;
   }

   public static dagger.MembersInjector create(dagger.internal.Provider initializersProvider, dagger.internal.Provider tonalWorkerFactoryRegistryProvider) {
      return new TonalApplication_MembersInjector(initializersProvider, tonalWorkerFactoryRegistryProvider);
   }

   public static void injectInitializers(TonalApplication application, dagger.Lazy initializers) {
      application.initializers = initializers;
   }

   public static void injectTonalWorkerFactoryRegistry(TonalApplication application, TonalWorkerFactoryRegistry tonalWorkerFactoryRegistry) {
      application.tonalWorkerFactoryRegistry = tonalWorkerFactoryRegistry;
   }

   public void injectMembers(Object instance) {
      injectMembers((TonalApplication)instance);
   }

   public void injectMembers(TonalApplication application) {
      dagger.internal.Provider provider = this.initializersProvider;
      dagger.Lazy initializers;
      if (provider instanceof dagger.Lazy) {
         initializers = (dagger.Lazy)provider;
      } else {
         // A null provider fails the instanceof test and lands here, where Objects.requireNonNull
         // throws NullPointerException before any field is set.
         initializers = dagger.internal.DoubleCheck.lazy(Objects.requireNonNull(provider));
      }

      injectInitializers(application, initializers);
      // Initializers are assigned first, so if the registry provider throws, the application is
      // left with initializers set and the registry unset.
      injectTonalWorkerFactoryRegistry(application, (TonalWorkerFactoryRegistry)this.tonalWorkerFactoryRegistryProvider.get());
   }
}
