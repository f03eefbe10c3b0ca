/*
 * Produces the value NetworkModule.INSTANCE.provideMoshi returns, passing it through Preconditions.checkNotNullFromProvides
 * first; create returns a static field of NetworkModuleMoshiFactoryHolder rather than a new
 * factory.
 */
package com.privovan.companion;

public final class NetworkModule_ProvideMoshiFactory implements dagger.internal.Factory<com.squareup.moshi.Moshi> {
   public static NetworkModule_ProvideMoshiFactory create() {
      return NetworkModuleMoshiFactoryHolder.moshiFactory;
   }

   public static com.squareup.moshi.Moshi provideMoshi() {
      com.squareup.moshi.Moshi moshi = NetworkModule.INSTANCE.provideMoshi();
      dagger.internal.Preconditions.checkNotNullFromProvides(moshi);
      return moshi;
   }

   @Override
   public com.squareup.moshi.Moshi get() {
      return provideMoshi();
   }
}
