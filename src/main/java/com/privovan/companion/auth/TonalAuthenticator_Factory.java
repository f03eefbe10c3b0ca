/*
 * Builds TonalAuthenticator instances under the rp Factory contract. create() stores a
 * coroutine-scope provider and a token-provider provider, and every get() reads both and passes
 * them to newInstance, which constructs a new authenticator.
 */
package com.privovan.companion.auth;

import com.privovan.companion.AppCoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TonalAuthenticator_Factory implements Factory<TonalAuthenticator> {
    private final Provider<TonalAuthTokenProvider> authTokenProvider;
    private final Provider<AppCoroutineScope> coroutineScopeProvider;

    /**
     * The scope provider comes first and the token provider second, matching create and
     * newInstance.
     */
    private TonalAuthenticator_Factory(Provider<AppCoroutineScope> coroutineScopeProvider, Provider<TonalAuthTokenProvider> authTokenProvider) {
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.authTokenProvider = authTokenProvider;
    }

    @Override
    public TonalAuthenticator get() {
        // No caching here: each get queries both providers and constructs again.
        return newInstance(this.coroutineScopeProvider.get(), this.authTokenProvider.get());
    }

    public static TonalAuthenticator_Factory create(Provider<AppCoroutineScope> provider, Provider<TonalAuthTokenProvider> provider2) {
        return new TonalAuthenticator_Factory(provider, provider2);
    }

    public static TonalAuthenticator newInstance(AppCoroutineScope appCoroutineScope, TonalAuthTokenProvider tonalAuthTokenProvider) {
        return new TonalAuthenticator(appCoroutineScope, tonalAuthTokenProvider);
    }
}
