package com.privovan.camera;

import kotlin.jvm.functions.Function1;

/**
 * Three-argument suspend handler that takes a flow collector, a Throwable and a completion. invoke
 * ignores the collector and the Throwable, builds a new handler with the same callback and the
 * given completion, and runs it. The Throwable is neither passed on nor rethrown, and the call
 * always returns kotlin.Unit.INSTANCE.
 */
public final class IdleStatusErrorHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    public final Function1 callback;

    public IdleStatusErrorHandler(Function1 function1, kotlin.coroutines.Continuation completion) {
        super(3, completion);
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object collectorValue, Object cause, Object completionValue) {
        kotlinx.coroutines.flow.FlowCollector collector = (kotlinx.coroutines.flow.FlowCollector) collectorValue;
        Throwable error = (Throwable) cause;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) completionValue;

        IdleStatusErrorHandler idleStatusErrorHandler = new IdleStatusErrorHandler(this.callback, completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        idleStatusErrorHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspendedMarker = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // On failure the recording status falls back to idle
        this.callback.invoke(VideoRecordingStatus.Idle.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }
}
