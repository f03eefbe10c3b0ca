/*
 * Two-argument suspend lambda that gives back a File named fileName inside the context's cache
 * directory. invoke calls create to build a fresh copy with the same context and name and the new
 * completion, then runs invokeSuspend on that copy. Only a path is returned and no file is
 * created. For example, fileName "clip.mp4" yields a File at <cacheDir>/clip.mp4, and any file
 * already at that path is deleted first.
 */
package com.privovan.camera;

import android.content.Context;

import java.io.File;

import kotlin.jvm.functions.Function2;

public final class CacheFileLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final String fileName;

    public CacheFileLambda(Context context, String fileName, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new CacheFileLambda(this.context, this.fileName, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope argument is cast but not used. The lambda's behaviour depends only on context
        // and fileName.
        return ((CacheFileLambda) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspendedMarker = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Returns a fresh cache file, removing any stale one with the same name
        File file = new File(this.context.getCacheDir(), this.fileName);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }
}
