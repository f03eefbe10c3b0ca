/*
 * Copies the user and tags sent from Flutter into the Sentry scope. invoke creates a copy that
 * holds the call scope taken from its first argument and runs invokeSuspend once; invokeSuspend
 * reads the two arguments and hands them to Sentry.configureScope.
 */
package com.privovan.companion;

import com.privovan.companion.flutter.MethodCallScope;

import io.sentry.Sentry;

import java.util.Map;

import kotlin.jvm.functions.Function2;

/** Applies the user and tags passed from Flutter to the Sentry scope. */
public final class SentryConfigureCoroutine extends Pa.i_2 implements Function2 {
    /**
     * Set only by create, from invoke's first argument; invokeSuspend casts it to MethodCallScope.
     */
    public Object callScope;

    public SentryConfigureCoroutine(int arity, Na.f_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Na.f_2 create(Object obj, Na.f_2 continuation) {
        SentryConfigureCoroutine sentryConfigureCoroutine = new SentryConfigureCoroutine(2, continuation);
        sentryConfigureCoroutine.callScope = obj;
        return sentryConfigureCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SentryConfigureCoroutine coroutine = (SentryConfigureCoroutine) create((MethodCallScope) obj, (Na.f_2) obj2);
        Ia.p_2 unit = Ia.p_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Oa.a_2 coroutineSuspended = Oa.a_2.COROUTINE_SUSPENDED;
        m3.i_2.A(obj);
        MethodCallScope methodCallScope = (MethodCallScope) this.callScope;
        // The casts throw ClassCastException if Flutter sends a non-map value for user or tags.
        Map map = (Map) methodCallScope.argument("user");
        Map map2 = (Map) methodCallScope.argument("tags");
        Sentry.configureScope(new B0.b_2(10, map, map2));
        return Ia.p_2.a;
    }
}
