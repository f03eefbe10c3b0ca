/*
 * Supplies an EglBase by delegating to WebRtcModule.INSTANCE.provideEglBase, sharing one factory
 * object.
 */
package com.privovan.companion.p2pserver;

import org.webrtc.EglBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebRtcModule_ProvideEglBaseFactory implements Factory<EglBase> {

    @Override
    public EglBase get() {
        return provideEglBase();
    }

    public static WebRtcModule_ProvideEglBaseFactory create() {
        // Always the same holder instance, since this factory keeps no state.
        return WebRtcModuleEglBaseFactoryHolder.INSTANCE;
    }

    public static EglBase provideEglBase() {
        // Whatever the module returns is checked non-null and then returned unchanged.
        EglBase provideEglBase = WebRtcModule.INSTANCE.provideEglBase();
        Preconditions.checkNotNullFromProvides(provideEglBase);
        return provideEglBase;
    }
}
