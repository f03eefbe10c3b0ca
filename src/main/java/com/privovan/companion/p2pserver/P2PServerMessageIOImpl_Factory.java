/*
 * Builds P2PServerMessageIOImpl instances around a Moshi object. create() stores the Moshi
 * provider, and each get() reads it and constructs a new instance.
 */
package com.privovan.companion.p2pserver;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.squareup.moshi.Moshi;

public final class P2PServerMessageIOImpl_Factory implements Factory<P2PServerMessageIOImpl> {
    private final Provider<Moshi> moshiProvider;

    private P2PServerMessageIOImpl_Factory(Provider<Moshi> provider) {
        this.moshiProvider = provider;
    }

    @Override
    public P2PServerMessageIOImpl get() {
        // The Moshi provider is read on every call, and no result is cached here.
        return newInstance(this.moshiProvider.get());
    }

    public static P2PServerMessageIOImpl_Factory create(Provider<Moshi> provider) {
        return new P2PServerMessageIOImpl_Factory(provider);
    }

    public static P2PServerMessageIOImpl newInstance(Moshi moshi) {
        return new P2PServerMessageIOImpl(moshi);
    }
}
