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

public final class CacheFileLambda extends kt.i implements Function2 {
    public final Context context;
    public final String fileName;

    public CacheFileLambda(Context context, String fileName, ht.e_2 completion) {
        super(2, completion);
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public final ht.e_2 create(Object value, ht.e_2 completion) {
        return new CacheFileLambda(this.context, this.fileName, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope argument is cast but not used. The lambda's behaviour depends only on context
        // and fileName.
        return ((CacheFileLambda) create((lw.z_2) scope, (ht.e_2) completion)).invokeSuspend(ct.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        jt.a_2 suspendedMarker = jt.a_2.COROUTINE_SUSPENDED;
        jx.g_2.N(result);
        // Returns a fresh cache file, removing any stale one with the same name
        File file = new File(this.context.getCacheDir(), this.fileName);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }
}
