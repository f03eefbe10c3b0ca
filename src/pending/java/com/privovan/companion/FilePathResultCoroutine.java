/*
 * Delivers a file's absolute path to a Flutter method-call result, packaged as a two-argument
 * Kotlin function. invoke builds a fresh instance through create, which carries over the same
 * result and file, and then runs invokeSuspend once; invokeSuspend calls success with
 * getAbsolutePath.
 */
package com.privovan.companion;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;

import kotlin.jvm.functions.Function2;

/** Reports the absolute path of a file to a Flutter method call result. */
public final class FilePathResultCoroutine extends Pa.i_2 implements Function2 {
    /**
     * Receives the path; each invokeSuspend run completes it once with success.
     */
    public final MethodChannel.Result result;
    public final File file;

    public FilePathResultCoroutine(MethodChannel.Result result, File file, Na.f_2 continuation) {
        super(2, continuation);
        this.result = result;
        this.file = file;
    }

    @Override
    public final Na.f_2 create(Object obj, Na.f_2 continuation) {
        return new FilePathResultCoroutine(this.result, this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is only cast to qc.y_2; create ignores it and copies result and file
        // from this instance.
        FilePathResultCoroutine coroutine = (FilePathResultCoroutine) create((qc.y_2) obj, (Na.f_2) obj2);
        Ia.p_2 unit = Ia.p_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Oa.a_2 coroutineSuspended = Oa.a_2.COROUTINE_SUSPENDED;
        // Applied to the value handed to invokeSuspend before any work; invoke always passes the
        // shared unit value here.
        m3.i_2.A(obj);
        String absolutePath = this.file.getAbsolutePath();
        this.result.success(absolutePath);
        return Ia.p_2.a;
    }
}
