/*
 * Implements a two-argument suspend lambda that takes a MethodCallScope and runs to completion at
 * once, returning Unit without reading the scope.
 */
package com.privovan.companion.flutter;





import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MethodCallScopeLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public MethodCallScopeLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Drops obj, so the new lambda keeps no reference to the scope it was created for.
        return new MethodCallScopeLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The cast checks that obj is a MethodCallScope even though create ignores it.
        MethodCallScopeLambda lambda = (MethodCallScopeLambda) create((MethodCallScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // Runs the body synchronously, and invoke returns Unit whatever invokeSuspend returns.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
