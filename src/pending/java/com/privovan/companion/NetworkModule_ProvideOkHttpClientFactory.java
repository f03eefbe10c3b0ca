/*
 * Obtains a client from NetworkModule.INSTANCE.provideOkHttpClient, given a TonalAuthenticator and
 * a TonalAuthInterceptor taken from two stored providers. get fetches both on every call and
 * delegates to the static provideOkHttpClient, which runs the result through ux.a_2.c before
 * returning it. This class keeps no client between calls, so each get asks the module again.
 */
package com.privovan.companion;

import com.privovan.companion.auth.TonalAuthInterceptor;
import com.privovan.companion.auth.TonalAuthenticator;

public final class NetworkModule_ProvideOkHttpClientFactory implements rp.c_2 {
   private final rp.f_2 authenticatorProvider;
   private final rp.f_2 authInterceptorProvider;

   private NetworkModule_ProvideOkHttpClientFactory(rp.f_2 authenticatorProvider, rp.f_2 authInterceptorProvider) {
      this.authenticatorProvider = authenticatorProvider;
      this.authInterceptorProvider = authInterceptorProvider;
   }

   public static NetworkModule_ProvideOkHttpClientFactory create(rp.f_2 authenticatorProvider, rp.f_2 authInterceptorProvider) {
      return new NetworkModule_ProvideOkHttpClientFactory(authenticatorProvider, authInterceptorProvider);
   }

   /**
    * Usable without a factory instance when the authenticator and interceptor are already at hand.
    */
   public static yw.b0_2 provideOkHttpClient(TonalAuthenticator authenticator, TonalAuthInterceptor authInterceptor) {
      yw.b0_2 okHttpClient = NetworkModule.INSTANCE.provideOkHttpClient(authenticator, authInterceptor);
      ux.a_2.c(okHttpClient);
      return okHttpClient;
   }

   @Override
   public yw.b0_2 get() {
      return provideOkHttpClient((TonalAuthenticator)this.authenticatorProvider.get(), (TonalAuthInterceptor)this.authInterceptorProvider.get());
   }
}
