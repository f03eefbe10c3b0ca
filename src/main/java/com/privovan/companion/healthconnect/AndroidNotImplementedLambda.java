/*
 * Implements a one-argument suspend lambda whose body always throws IllegalStateException with the
 * message "Not implemented on Android", so every call fails.
 */
package com.privovan.companion.healthconnect;





import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class AndroidNotImplementedLambda extends SuspendLambda implements Function1<Object, Object> {

    public AndroidNotImplementedLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // The arity passed to the superclass is 1, matching Function1.
        return new AndroidNotImplementedLambda(1, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        ((AndroidNotImplementedLambda) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Thrown on every path, so callers see this exception instead of a result.
        throw new IllegalStateException("Not implemented on Android");
    }
}
