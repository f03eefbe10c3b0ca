/*
 * Obtains a client from NetworkModule.INSTANCE.provideOkHttpClient, given a TonalAuthenticator and
 * a TonalAuthInterceptor taken from two stored providers. get fetches both on every call and
 * delegates to the static provideOkHttpClient, which runs the result through Preconditions.checkNotNullFromProvides before
 * returning it. This class keeps no client between calls, so each get asks the module again.
 */
package com.privovan.companion;

import com.privovan.companion.auth.TonalAuthInterceptor;
import com.privovan.companion.auth.TonalAuthenticator;

public final class NetworkModule_ProvideOkHttpClientFactory implements dagger.internal.Factory<okhttp3.OkHttpClient> {
   private final dagger.internal.Provider authenticatorProvider;
   private final dagger.internal.Provider authInterceptorProvider;

   private NetworkModule_ProvideOkHttpClientFactory(dagger.internal.Provider authenticatorProvider, dagger.internal.Provider authInterceptorProvider) {
      this.authenticatorProvider = authenticatorProvider;
      this.authInterceptorProvider = authInterceptorProvider;
   }

   public static NetworkModule_ProvideOkHttpClientFactory create(dagger.internal.Provider authenticatorProvider, dagger.internal.Provider authInterceptorProvider) {
      return new NetworkModule_ProvideOkHttpClientFactory(authenticatorProvider, authInterceptorProvider);
   }

   /**
    * Usable without a factory instance when the authenticator and interceptor are already at hand.
    */
   public static okhttp3.OkHttpClient provideOkHttpClient(TonalAuthenticator authenticator, TonalAuthInterceptor authInterceptor) {
      okhttp3.OkHttpClient okHttpClient = NetworkModule.INSTANCE.provideOkHttpClient(authenticator, authInterceptor);
      dagger.internal.Preconditions.checkNotNullFromProvides(okHttpClient);
      return okHttpClient;
   }

   @Override
   public okhttp3.OkHttpClient get() {
      return provideOkHttpClient((TonalAuthenticator)this.authenticatorProvider.get(), (TonalAuthInterceptor)this.authInterceptorProvider.get());
   }
}
