/*
 * Suspend lambda that reports whether a count is zero. invoke builds a new instance through
 * create, which stores the argument's int value, and then runs invokeSuspend on it at once. That
 * body never suspends and returns true only for 0; for example, 3 gives false.
 */
package com.privovan.logging.offline;

import kotlin.jvm.functions.Function2;

/** Suspending check whether the given count is zero. */
public final class IsZeroCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public int value;

    public IsZeroCoroutine(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        IsZeroCoroutine isZeroCoroutine = new IsZeroCoroutine(2, continuation);
        isZeroCoroutine.value = ((Number) obj).intValue();
        return isZeroCoroutine;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        return ((IsZeroCoroutine) create(Integer.valueOf(((Number) obj).intValue()), (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        return Boolean.valueOf(this.value == 0);
    }
}
