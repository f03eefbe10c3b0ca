/*
 * Builds TonalAuthPlugin instances from a single TonalAuthTokenProvider provider, which create()
 * captures and each get() queries before constructing a new plugin.
 */
package com.privovan.companion.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TonalAuthPlugin_Factory implements Factory<TonalAuthPlugin> {
    private final Provider<TonalAuthTokenProvider> authTokenProvider;

    private TonalAuthPlugin_Factory(Provider<TonalAuthTokenProvider> provider) {
        this.authTokenProvider = provider;
    }

    @Override
    public TonalAuthPlugin get() {
        // Each call constructs a new plugin, so repeated gets never return the same object from
        // this factory.
        return newInstance(this.authTokenProvider.get());
    }

    public static TonalAuthPlugin_Factory create(Provider<TonalAuthTokenProvider> provider) {
        return new TonalAuthPlugin_Factory(provider);
    }

    public static TonalAuthPlugin newInstance(TonalAuthTokenProvider tonalAuthTokenProvider) {
        return new TonalAuthPlugin(tonalAuthTokenProvider);
    }
}
