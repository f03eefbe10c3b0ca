/*
 * Answers a Flutter method call with a null success value, packaged as a two-argument Kotlin
 * function whose invoke creates a fresh copy carrying the same result and runs it once.
 */
package com.privovan.companion;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.functions.Function2;

/** Completes a Flutter method call result with {@code null}. */
public final class NullResultCoroutine extends Pa.i_2 implements Function2 {
    public final MethodChannel.Result result;

    public NullResultCoroutine(MethodChannel.Result result, Na.f_2 continuation) {
        super(2, continuation);
        this.result = result;
    }

    @Override
    public final Na.f_2 create(Object obj, Na.f_2 continuation) {
        return new NullResultCoroutine(this.result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is only cast to qc.y_2; the copy keeps nothing from it.
        NullResultCoroutine coroutine = (NullResultCoroutine) create((qc.y_2) obj, (Na.f_2) obj2);
        Ia.p_2 unit = Ia.p_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Oa.a_2 coroutineSuspended = Oa.a_2.COROUTINE_SUSPENDED;
        m3.i_2.A(obj);
        // Null tells the Dart side that the call finished with no value, as distinct from error or
        // notImplemented.
        this.result.success(null);
        return Ia.p_2.a;
    }
}
