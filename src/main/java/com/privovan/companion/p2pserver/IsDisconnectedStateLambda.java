/*
 * Implements a two-argument suspend lambda that tests a PeerConnectionState and completes at once
 * with true only for DISCONNECTED.
 */
package com.privovan.companion.p2pserver;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import org.webrtc.PeerConnection;

public final class IsDisconnectedStateLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;

    public IsDisconnectedStateLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Binds the state to a new lambda so this instance's state field is never changed.
        IsDisconnectedStateLambda lambda = new IsDisconnectedStateLambda(2, continuation);
        lambda.state = obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object peerConnectionState, Object continuation) {
        // Casting checks the argument is a PeerConnectionState before it is stored.
        return ((IsDisconnectedStateLambda) create((PeerConnection.PeerConnectionState) peerConnectionState, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Only DISCONNECTED gives true. FAILED, CLOSED and the rest give false, and a null state
        // also gives false because the comparison is by reference.
        return (PeerConnection.PeerConnectionState) this.state == PeerConnection.PeerConnectionState.DISCONNECTED;
    }
}
