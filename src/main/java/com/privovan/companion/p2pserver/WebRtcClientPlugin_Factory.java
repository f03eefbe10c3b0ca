/*
 * Builds WebRtcClientPlugin instances from four providers: a PeerConnectionFactory, a
 * CameraVideoFrameFeed, a P2PServerMessageIO and a TonalVisionConfig. create() stores the
 * providers, and each get() reads all four in order and passes them to newInstance, which
 * constructs a new plugin.
 */
package com.privovan.companion.p2pserver;

import com.privovan.camera.CameraVideoFrameFeed;
import com.privovan.camera.TonalVisionConfig;

import org.webrtc.PeerConnectionFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WebRtcClientPlugin_Factory implements Factory<WebRtcClientPlugin> {
    private final Provider<CameraVideoFrameFeed> cameraVideoFrameFeedProvider;
    private final Provider<PeerConnectionFactory> peerConnectionFactoryProvider;
    private final Provider<P2PServerMessageIO> serverMessageIOProvider;
    private final Provider<TonalVisionConfig> tonalVisionConfigProvider;

    /**
     * Arguments are positional and in the same order as in create and newInstance: peer connection
     * factory, camera feed, message IO, vision config. Because all four types differ, swapping two
     * of them fails to compile rather than wiring the wrong value.
     */
    private WebRtcClientPlugin_Factory(Provider<PeerConnectionFactory> provider, Provider<CameraVideoFrameFeed> provider2, Provider<P2PServerMessageIO> provider3, Provider<TonalVisionConfig> provider4) {
        this.peerConnectionFactoryProvider = provider;
        this.cameraVideoFrameFeedProvider = provider2;
        this.serverMessageIOProvider = provider3;
        this.tonalVisionConfigProvider = provider4;
    }

    @Override
    public WebRtcClientPlugin get() {
        // Each provider is queried once per get, in argument order, and a new plugin is
        // constructed every time.
        return newInstance(this.peerConnectionFactoryProvider.get(), this.cameraVideoFrameFeedProvider.get(), this.serverMessageIOProvider.get(), this.tonalVisionConfigProvider.get());
    }

    public static WebRtcClientPlugin_Factory create(Provider<PeerConnectionFactory> provider, Provider<CameraVideoFrameFeed> provider2, Provider<P2PServerMessageIO> provider3, Provider<TonalVisionConfig> provider4) {
        return new WebRtcClientPlugin_Factory(provider, provider2, provider3, provider4);
    }

    /**
     * Lets callers that already hold the four dependencies build a plugin without providers.
     */
    public static WebRtcClientPlugin newInstance(PeerConnectionFactory peerConnectionFactory, CameraVideoFrameFeed cameraVideoFrameFeed, P2PServerMessageIO p2PServerMessageIO, TonalVisionConfig tonalVisionConfig) {
        return new WebRtcClientPlugin(peerConnectionFactory, cameraVideoFrameFeed, p2PServerMessageIO, tonalVisionConfig);
    }
}
