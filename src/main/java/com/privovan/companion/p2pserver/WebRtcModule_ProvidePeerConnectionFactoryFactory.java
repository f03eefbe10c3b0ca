/*
 * Supplies a PeerConnectionFactory by delegating to
 * WebRtcModule.INSTANCE.providePeerConnectionFactory with a Context, an EglBase and a
 * TonalVisionConfig. create() stores three providers, and each get() reads them in that order and
 * forwards the values. The module call's result is passed through ux.a_2.c and returned unchanged.
 */
package com.privovan.companion.p2pserver;

import android.content.Context;

import com.privovan.camera.TonalVisionConfig;

import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class WebRtcModule_ProvidePeerConnectionFactoryFactory implements Factory<PeerConnectionFactory> {
    private final Provider<Context> contextProvider;
    private final Provider<EglBase> eglBaseProvider;
    private final Provider<TonalVisionConfig> tonalVisionConfigProvider;

    /**
     * Provider order is context, EGL base, vision config, the same as in create and
     * providePeerConnectionFactory.
     */
    private WebRtcModule_ProvidePeerConnectionFactoryFactory(Provider<Context> provider, Provider<EglBase> provider2, Provider<TonalVisionConfig> provider3) {
        this.contextProvider = provider;
        this.eglBaseProvider = provider2;
        this.tonalVisionConfigProvider = provider3;
    }

    @Override
    public PeerConnectionFactory get() {
        // All three providers are read on each call, so any caching depends on the module and the
        // providers, not on this class.
        return providePeerConnectionFactory(this.contextProvider.get(), this.eglBaseProvider.get(), this.tonalVisionConfigProvider.get());
    }

    public static WebRtcModule_ProvidePeerConnectionFactoryFactory create(Provider<Context> provider, Provider<EglBase> provider2, Provider<TonalVisionConfig> provider3) {
        return new WebRtcModule_ProvidePeerConnectionFactoryFactory(provider, provider2, provider3);
    }

    /**
     * Static, so callers that already hold the three values can skip the providers.
     */
    public static PeerConnectionFactory providePeerConnectionFactory(Context context, EglBase eglBase, TonalVisionConfig tonalVisionConfig) {
        PeerConnectionFactory providePeerConnectionFactory = WebRtcModule.INSTANCE.providePeerConnectionFactory(context, eglBase, tonalVisionConfig);
        Preconditions.checkNotNullFromProvides(providePeerConnectionFactory);
        return providePeerConnectionFactory;
    }
}
