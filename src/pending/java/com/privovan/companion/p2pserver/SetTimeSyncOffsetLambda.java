/*
 * Implements the three-argument suspend lambda that handles a time-sync offset. invoke copies the
 * offset into a new lambda bound to the same plugin and runs it at once, and the body forwards the
 * offset to the plugin's current peer connection.
 */
package com.privovan.companion.p2pserver;

import com.privovan.companion.flutter.MethodCallScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SetTimeSyncOffsetLambda extends SuspendLambda implements st.b_2 {
    public long timeSyncOffset;
    public final WebRtcClientPlugin plugin;

    public SetTimeSyncOffsetLambda(WebRtcClientPlugin webRtcClientPlugin, Continuation continuation) {
        super(3, continuation);
        this.plugin = webRtcClientPlugin;
    }

    @Override
    public final Object invoke(Object obj, Object offset, Object continuation) {
        // The scope is cast but never used, and only the offset affects the result.
        MethodCallScope scope = (MethodCallScope) obj;
        // Accepts any Number and narrows it with longValue, so a Double 12.9 becomes 12.
        long longValue = ((Number) offset).longValue();
        Continuation cont = (Continuation) continuation;
        // Each call makes a new lambda for the same plugin, so the offset field of this instance
        // is never changed.
        SetTimeSyncOffsetLambda lambda = new SetTimeSyncOffsetLambda(this.plugin, cont);
        lambda.timeSyncOffset = longValue;
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        jx.g_2.N(result);
        long offset = this.timeSyncOffset;
        WebRtcPeerConnection connection = this.plugin.peerConnection;
        // With no active connection the offset is dropped and nothing stores it for a later
        // connection.
        if (connection != null) {
            connection.setTimeSyncOffset(offset);
        }
        return Unit.INSTANCE;
    }
}
