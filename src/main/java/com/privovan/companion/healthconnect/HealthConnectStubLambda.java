/*
 * A no-argument suspend lambda whose body always throws IllegalStateException with "Not
 * implemented on Android", so every caller fails on its first run.
 */
package com.privovan.companion.healthconnect;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class HealthConnectStubLambda extends SuspendLambda implements Function1<Object, Object> {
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
        // A failed result it is resumed with is rethrown before the throw.
        kotlin.ResultKt.throwOnFailure(result);
        throw new IllegalStateException("Not implemented on Android");
    }

    public HealthConnectStubLambda(int arity, Continuation completion) {
        super(arity, completion);
    }
}
