/*
 * A two-argument suspend lambda over a MethodCallScope that does no work. invoke builds a fresh
 * instance through create, runs invokeSuspend once with Unit, and returns Unit whatever the body
 * returned.
 */
package com.privovan.companion.flutter;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MethodCallSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The incoming value is dropped; the new instance keeps only the completion.
        return new MethodCallSuspendLambda(2, completion);
    }

    @Override
    public final Object invoke(Object callScope, Object continuation) {
        MethodCallSuspendLambda lambda =
                (MethodCallSuspendLambda) create((MethodCallScope) callScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result it is resumed with is rethrown; otherwise Unit is returned.
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }

    public MethodCallSuspendLambda(int arity, Continuation completion) {
        super(arity, completion);
    }
}
