/*
 * A two-argument suspend predicate over DataChannel.State. create stores the state in a fresh
 * instance, and invokeSuspend returns Boolean true only for OPEN.
 */
package com.privovan.companion.p2pserver;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.webrtc.DataChannel;

public final class DataChannelOpenStateLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        DataChannelOpenStateLambda lambda = new DataChannelOpenStateLambda(2, completion);
        // Each invocation gets its own instance, so separate calls never share the stored state.
        lambda.state = value;
        return lambda;
    }

    @Override
    public final Object invoke(Object state, Object continuation) {
        return ((DataChannelOpenStateLambda) create((DataChannel.State) state, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // For example, CONNECTING, CLOSING or CLOSED all give false.
        return (DataChannel.State) state == DataChannel.State.OPEN;
    }

    public DataChannelOpenStateLambda(int arity, Continuation completion) {
        super(arity, completion);
    }
}
