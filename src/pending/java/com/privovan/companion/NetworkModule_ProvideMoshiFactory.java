/*
 * Produces the value NetworkModule.INSTANCE.provideMoshi returns, passing it through ux.a_2.c
 * first; create returns a static field of NetworkModuleMoshiFactoryHolder rather than a new
 * factory.
 */
package com.privovan.companion;

public final class NetworkModule_ProvideMoshiFactory implements rp.c_2 {
   public static NetworkModule_ProvideMoshiFactory create() {
      return NetworkModuleMoshiFactoryHolder.moshiFactory;
   }

   public static zo.j0_2 provideMoshi() {
      zo.j0_2 moshi = NetworkModule.INSTANCE.provideMoshi();
      ux.a_2.c(moshi);
      return moshi;
   }

   @Override
   public zo.j0_2 get() {
      return provideMoshi();
   }
}
