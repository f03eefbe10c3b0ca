/*
 * Replies to a pending Flutter method call with a file's absolute path, as a coroutine body over a
 * CoroutineScope. create copies the result and file into each new instance. invoke builds that
 * instance and runs it straight away, so the reply is sent during the first invokeSuspend.
 */
package com.privovan.companion;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReturnFilePathHandler extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MethodChannel.Result result;
    public final File file;

    public ReturnFilePathHandler(MethodChannel.Result result, File file, Continuation continuation) {
        super(2, continuation);
        this.result = result;
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReturnFilePathHandler(this.result, this.file, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ReturnFilePathHandler) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown here, so success is sent only when the coroutine resumes
        // normally.
        ResultKt.throwOnFailure(obj);
        // getAbsolutePath resolves a relative File against the working directory and does not
        // check that the file exists. For example, a File built from a bare name is reported with
        // the full directory prefix added.
        this.result.success(this.file.getAbsolutePath());
        return Unit.INSTANCE;
    }
}
