/*
 * A zero-argument function, shared through INSTANCE, that builds a new map adapter on each call. It uses
 * ProtoAdapter.STRING as the key adapter and PoseMessage.Landmark.ADAPTER as the value adapter.
 */
package com.privovan.camera.proto;

import com.squareup.wire.ProtoAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LandmarkMapFactory extends Lambda implements Function0 {
    public static final LandmarkMapFactory INSTANCE = new LandmarkMapFactory(0);

    public LandmarkMapFactory(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        ProtoAdapter.Companion companion = ProtoAdapter.Companion;
        ProtoAdapter STRING = ProtoAdapter.STRING;
        companion.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(STRING, "keyAdapter");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(PoseMessage.Landmark.ADAPTER, "valueAdapter");
        // Builds a fresh map adapter on every call; nothing is cached.
        return ProtoAdapter.newMapAdapter(STRING, PoseMessage.Landmark.ADAPTER);
    }
}
