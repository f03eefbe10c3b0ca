/*
 * Coroutine body that yields a File named fileName inside the app's cache directory, deleting any
 * file already at that path. The file itself is never created here, so the caller gets a path
 * without earlier content unless the delete fails. invoke builds a fresh instance through create
 * and runs its body at once with Unit.
 */
package com.privovan.camera;

import android.content.Context;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class CacheFileCreator extends SuspendLambda implements Function2<Object, Object, Object> {
  public final Context context;

  public final String fileName;

  public CacheFileCreator(Context context, String fileName, Continuation completion) {
    super(2, completion);
    this.context = context;
    this.fileName = fileName;
  }

  @Override
public final Continuation create(Object obj, Continuation completion) {
    return new CacheFileCreator(this.context, this.fileName, completion);
  }

  @Override
public final Object invoke(Object obj, Object obj2) {
    return ((CacheFileCreator) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    kotlin.ResultKt.throwOnFailure(obj);
    // fileName is resolved under getCacheDir(), so for example "clip.mp4" becomes clip.mp4 inside
    // the cache directory.
    File file = new File(this.context.getCacheDir(), this.fileName);
    if (file.exists()) {
      file.delete();
    }
    return file;
  }
}
