/*
 * Builds TonalAuthInterceptor instances under the rp Factory contract. create() captures two
 * providers, and each get() pulls an AppCoroutineScope and a TonalAuthTokenProvider from them and
 * passes both to newInstance, which constructs a new interceptor.
 */
package com.privovan.companion.auth;

import com.privovan.companion.AppCoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TonalAuthInterceptor_Factory implements Factory<TonalAuthInterceptor> {
    private final Provider<TonalAuthTokenProvider> authTokenProvider;
    private final Provider<AppCoroutineScope> coroutineScopeProvider;

    /**
     * Takes the scope provider first and the token provider second, the same order create and
     * newInstance use.
     */
    private TonalAuthInterceptor_Factory(Provider<AppCoroutineScope> coroutineScopeProvider, Provider<TonalAuthTokenProvider> authTokenProvider) {
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.authTokenProvider = authTokenProvider;
    }

    @Override
    public TonalAuthInterceptor get() {
        // The providers are queried on every call, and newInstance always constructs, so no
        // interceptor is cached here.
        return newInstance(this.coroutineScopeProvider.get(), this.authTokenProvider.get());
    }

    public static TonalAuthInterceptor_Factory create(Provider<AppCoroutineScope> provider, Provider<TonalAuthTokenProvider> provider2) {
        return new TonalAuthInterceptor_Factory(provider, provider2);
    }

    public static TonalAuthInterceptor newInstance(AppCoroutineScope appCoroutineScope, TonalAuthTokenProvider tonalAuthTokenProvider) {
        return new TonalAuthInterceptor(appCoroutineScope, tonalAuthTokenProvider);
    }
}
