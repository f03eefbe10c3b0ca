/*
 * Coroutine body that always reports VideoRecordingStatus.Idle to function, whatever it is invoked
 * with. invoke ignores its first two arguments, uses only the third as the continuation and runs a
 * fresh instance at once; the body never suspends, so the Idle report happens inside that invoke
 * call.
 */
package com.privovan.camera;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class IdleOnErrorHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {
  public final Function1 function;

  public IdleOnErrorHandler(Function1 function, Continuation completion) {
    super(3, completion);
    this.function = function;
  }

  @Override
public final Object invoke(Object obj, Object obj2, Object obj3) {
    return new IdleOnErrorHandler(this.function, (Continuation) obj3).invokeSuspend(Unit.INSTANCE);
  }

  @Override
public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    kotlin.ResultKt.throwOnFailure(obj);
    this.function.invoke(VideoRecordingStatus.Idle.INSTANCE);
    return Unit.INSTANCE;
  }
}
