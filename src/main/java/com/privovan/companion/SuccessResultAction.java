/*
 * Coroutine body that completes a Flutter MethodChannel call successfully with a null payload. It
 * holds the pending Result and replies to it once each time it runs, returning Unit.
 */
package com.privovan.companion;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SuccessResultAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result result;

    public SuccessResultAction(MethodChannel.Result result, Continuation continuation) {
        super(2, continuation);
        this.result = result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SuccessResultAction(this.result, continuation);
    }

    /**
     * The scope argument must be a CoroutineScope or the cast throws. create ignores it and runs a
     * new instance that shares the same Result.
     */
    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SuccessResultAction) create((CoroutineScope) coroutineScope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Failure resume values are rethrown here, so no reply is sent in that case.
        ResultKt.throwOnFailure(obj);
        this.result.success(null);
        return Unit.INSTANCE;
    }
}
