/*
 * Coroutine body that fails a pending Flutter MethodChannel call. When run, it replies to the
 * stored Result with the error code "error", the stored exception's message as the error message,
 * and no details.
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

public final class ErrorResultAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result result;
    public final Exception exception;

    public ErrorResultAction(MethodChannel.Result result, Exception exc, Continuation continuation) {
        super(2, continuation);
        this.result = result;
        this.exception = exc;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies both the Result and the exception into the new instance, so every run reports the
        // same failure.
        return new ErrorResultAction(this.result, this.exception, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ErrorResultAction) create((CoroutineScope) coroutineScope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // exception must be non-null here. getMessage may still return null, which is passed
        // through as the message.
        this.result.error("error", this.exception.getMessage(), null);
        return Unit.INSTANCE;
    }
}
