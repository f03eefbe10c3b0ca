/*
 * Builds P2PMessageSender instances from a WebRtcClientPlugin provider, which create() stores and
 * each get() queries before constructing a new sender.
 */
package com.privovan.companion.p2pserver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class P2PMessageSender_Factory implements Factory<P2PMessageSender> {
    private final Provider<WebRtcClientPlugin> webRtcClientPluginProvider;

    private P2PMessageSender_Factory(Provider<WebRtcClientPlugin> provider) {
        this.webRtcClientPluginProvider = provider;
    }

    @Override
    public P2PMessageSender get() {
        // A new sender is constructed on every call, whichever plugin the provider returns.
        return newInstance(this.webRtcClientPluginProvider.get());
    }

    public static P2PMessageSender_Factory create(Provider<WebRtcClientPlugin> provider) {
        return new P2PMessageSender_Factory(provider);
    }

    public static P2PMessageSender newInstance(WebRtcClientPlugin webRtcClientPlugin) {
        return new P2PMessageSender(webRtcClientPlugin);
    }
}
