/*
 * Crashes the app on purpose from a developer action. Running it throws a RuntimeException with a
 * fixed message, so invoke never returns normally.
 */
package com.privovan.companion;

import kotlin.jvm.functions.Function2;

public final class NativeCrashCoroutine extends Pa.i_2 implements Function2 {
    public NativeCrashCoroutine(int arity, Na.f_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Na.f_2 create(Object obj, Na.f_2 continuation) {
        return new NativeCrashCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((NativeCrashCoroutine) create((qc.y_2) obj, (Na.f_2) obj2)).invokeSuspend(Ia.p_2.a);
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Oa.a_2 coroutineSuspended = Oa.a_2.COROUTINE_SUSPENDED;
        m3.i_2.A(obj);
        // The fixed message lets this crash be told apart from other crashes.
        throw new RuntimeException("Manual native crash from Developer Tools");
    }
}
