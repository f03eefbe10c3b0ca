/*
 * Supplies an EglBase by delegating to WebRtcModule.INSTANCE.provideEglBase, sharing one factory
 * object.
 */
package com.privovan.companion.p2pserver;

import org.webrtc.EglBase;

import rp.Factory;

public final class WebRtcModule_ProvideEglBaseFactory implements Factory<EglBase> {

    @Override
    public EglBase get() {
        return provideEglBase();
    }

    public static WebRtcModule_ProvideEglBaseFactory create() {
        // Always the same holder instance, since this factory keeps no state.
        return ProvideEglBaseFactoryHolder.INSTANCE;
    }

    public static EglBase provideEglBase() {
        // Whatever the module returns is passed to ux.a_2.c and then returned unchanged.
        EglBase provideEglBase = WebRtcModule.INSTANCE.provideEglBase();
        ux.a_2.c(provideEglBase);
        return provideEglBase;
    }
}
