/*
 * A no-argument suspend lambda whose body always throws IllegalStateException with "Not
 * implemented on Android", so every caller fails on its first run.
 */
package com.privovan.companion.healthconnect;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class HealthConnectStubLambda extends SuspendLambda implements Function1 {
    @Override
    public final Continuation create(Continuation completion) {
        return new HealthConnectStubLambda(1, completion);
    }

    @Override
    public final Object invoke(Object continuation) {
        ((HealthConnectStubLambda) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The result it is resumed with goes to m3.i_2.A before the throw.
        m3.i_2.A(result);
        throw new IllegalStateException("Not implemented on Android");
    }

    public HealthConnectStubLambda(int arity, Continuation completion) {
        super(arity, completion);
    }
}
