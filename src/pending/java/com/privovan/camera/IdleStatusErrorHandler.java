package com.privovan.camera;

import kotlin.jvm.functions.Function1;

/**
 * Three-argument suspend handler that takes a flow collector, a Throwable and a completion. invoke
 * ignores the collector and the Throwable, builds a new handler with the same callback and the
 * given completion, and runs it. The Throwable is neither passed on nor rethrown, and the call
 * always returns ct.p_2.a.
 */
public final class IdleStatusErrorHandler extends kt.i implements st.b_2 {
    public final Function1 callback;

    public IdleStatusErrorHandler(Function1 function1, ht.e_2 completion) {
        super(3, completion);
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object collectorValue, Object cause, Object completionValue) {
        ow.j_2 collector = (ow.j_2) collectorValue;
        Throwable error = (Throwable) cause;
        ht.e_2 completion = (ht.e_2) completionValue;

        IdleStatusErrorHandler idleStatusErrorHandler = new IdleStatusErrorHandler(this.callback, completion);
        ct.p_2 unit = ct.p_2.a;
        idleStatusErrorHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        jt.a_2 suspendedMarker = jt.a_2.COROUTINE_SUSPENDED;
        jx.g_2.N(result);
        // On failure the recording status falls back to idle
        this.callback.invoke(VideoRecordingStatus.Idle.INSTANCE);
        return ct.p_2.a;
    }
}
