/*
 * Fills two fields of a TonalApplication: initializers and tonalWorkerFactoryRegistry. The
 * initializers provider is not called here; it is stored as a qp.a_2, either directly when it
 * already is one or wrapped in rp.b_2. The registry, by contrast, is fetched from its provider
 * immediately.
 */
package com.privovan.companion;

import java.util.Objects;

public final class TonalApplication_MembersInjector implements qp.b_2 {
   private final rp.f_2 initializersProvider;
   private final rp.f_2 tonalWorkerFactoryRegistryProvider;

   private TonalApplication_MembersInjector(rp.f_2 initializersProvider, rp.f_2 tonalWorkerFactoryRegistryProvider) {
      this.initializersProvider = initializersProvider;
      this.tonalWorkerFactoryRegistryProvider = tonalWorkerFactoryRegistryProvider;
   }

   public static qp.b_2 create(rp.f_2 initializersProvider, rp.f_2 tonalWorkerFactoryRegistryProvider) {
      return new TonalApplication_MembersInjector(initializersProvider, tonalWorkerFactoryRegistryProvider);
   }

   public static void injectInitializers(TonalApplication application, qp.a_2 initializers) {
      application.initializers = initializers;
   }

   public static void injectTonalWorkerFactoryRegistry(TonalApplication application, TonalWorkerFactoryRegistry tonalWorkerFactoryRegistry) {
      application.tonalWorkerFactoryRegistry = tonalWorkerFactoryRegistry;
   }

   public void injectMembers(Object instance) {
      injectMembers((TonalApplication)instance);
   }

   public void injectMembers(TonalApplication application) {
      rp.f_2 provider = this.initializersProvider;
      qp.a_2 initializers;
      if (provider instanceof qp.a_2) {
         initializers = (qp.a_2)provider;
      } else {
         // A null provider fails the instanceof test and lands here, where Objects.requireNonNull
         // throws NullPointerException before any field is set.
         initializers = new rp.b_2(Objects.requireNonNull(provider));
      }

      injectInitializers(application, initializers);
      // Initializers are assigned first, so if the registry provider throws, the application is
      // left with initializers set and the registry unset.
      injectTonalWorkerFactoryRegistry(application, (TonalWorkerFactoryRegistry)this.tonalWorkerFactoryRegistryProvider.get());
   }
}
