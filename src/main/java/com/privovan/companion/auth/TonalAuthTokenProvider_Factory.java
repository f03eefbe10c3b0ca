/*
 * Builds TonalAuthTokenProvider instances, which need no dependencies, while sharing one factory
 * object.
 */
package com.privovan.companion.auth;

import dagger.internal.Factory;

public final class TonalAuthTokenProvider_Factory implements Factory<TonalAuthTokenProvider> {
    @Override
    public TonalAuthTokenProvider get() {
        return newInstance();
    }

    public static TonalAuthTokenProvider_Factory create() {
        // Returns the shared holder instance instead of allocating a new factory.
        return TonalAuthTokenProviderHolder.INSTANCE;
    }

    /**
     * Constructs a new provider on every call, even though the factory itself is shared.
     */
    public static TonalAuthTokenProvider newInstance() {
        return new TonalAuthTokenProvider();
    }
}
