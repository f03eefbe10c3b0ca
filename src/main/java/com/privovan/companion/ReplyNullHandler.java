/*
 * Completes a pending Flutter method call with a null reply, as a coroutine body over a
 * CoroutineScope. create carries the same Result into each new instance. invoke builds that
 * instance and runs it immediately, so the reply goes out on the first invokeSuspend.
 */
package com.privovan.companion;

import io.flutter.plugin.common.MethodChannel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReplyNullHandler extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MethodChannel.Result result;

    public ReplyNullHandler(MethodChannel.Result result, Continuation continuation) {
        super(2, continuation);
        this.result = result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReplyNullHandler(this.result, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ReplyNullHandler) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Failure results are rethrown before replying, so the caller gets the null success only
        // on a normal resumption.
        ResultKt.throwOnFailure(obj);
        // The reply value is always null; callers receive a success with no payload, not an error.
        this.result.success(null);
        return Unit.INSTANCE;
    }
}
