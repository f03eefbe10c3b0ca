/*
 * Coroutine body that creates the session's workingFolder, with any missing parent directories,
 * and returns the result of mkdirs as a Boolean. Under java.io.File rules that is true only when
 * this call created the directory, so false covers both a folder that already existed and a failed
 * creation.
 */
package com.privovan.camera;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class WorkingFolderCreator extends SuspendLambda implements Function2<Object, Object, Object> {
  public final WorkoutSetSession session;

  public WorkingFolderCreator(WorkoutSetSession session, Continuation completion) {
    super(2, completion);
    this.session = session;
  }

  @Override
public final Continuation create(Object obj, Continuation completion) {
    return new WorkingFolderCreator(this.session, completion);
  }

  @Override
public final Object invoke(Object obj, Object obj2) {
    return ((WorkingFolderCreator) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    kotlin.ResultKt.throwOnFailure(obj);
    return Boolean.valueOf(this.session.getWorkingFolder().mkdirs());
  }
}
