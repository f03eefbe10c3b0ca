/*
 * Suspend lambda that reports whether a count is zero. invoke builds a new instance through
 * create, which stores the argument's int value, and then runs invokeSuspend on it at once. That
 * body never suspends and returns true only for 0; for example, 3 gives false.
 */
package com.privovan.logging.offline;

import kotlin.jvm.functions.Function2;

/** Suspending check whether the given count is zero. */
public final class IsZeroCoroutine extends Pa.i_2 implements Function2 {
    public int value;

    public IsZeroCoroutine(int arity, Na.f_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Na.f_2 create(Object obj, Na.f_2 continuation) {
        IsZeroCoroutine isZeroCoroutine = new IsZeroCoroutine(2, continuation);
        isZeroCoroutine.value = ((Number) obj).intValue();
        return isZeroCoroutine;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        return ((IsZeroCoroutine) create(Integer.valueOf(((Number) obj).intValue()), (Na.f_2) continuation)).invokeSuspend(Ia.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Oa.a_2 coroutineSingletons = Oa.a_2.COROUTINE_SUSPENDED;
        m3.i_2.A(obj);
        return Boolean.valueOf(this.value == 0);
    }
}
