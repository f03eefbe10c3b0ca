/*
 * Delivers a file's absolute path to a Flutter method-call result, packaged as a two-argument
 * Kotlin function. invoke builds a fresh instance through create, which carries over the same
 * result and file, and then runs invokeSuspend once; invokeSuspend calls success with
 * getAbsolutePath.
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

/** Reports the absolute path of a file to a Flutter method call result. */
public final class FilePathResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the path; each invokeSuspend run completes it once with success.
     */
    public final MethodChannel.Result result;
    public final File file;

    public FilePathResultCoroutine(MethodChannel.Result result, File file, Continuation continuation) {
        super(2, continuation);
        this.result = result;
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FilePathResultCoroutine(this.result, this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is only cast to CoroutineScope; create ignores it and copies result and file
        // from this instance.
        FilePathResultCoroutine coroutine = (FilePathResultCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Applied to the value handed to invokeSuspend before any work; invoke always passes the
        // shared unit value here.
        ResultKt.throwOnFailure(obj);
        String absolutePath = this.file.getAbsolutePath();
        this.result.success(absolutePath);
        return Unit.INSTANCE;
    }
}
