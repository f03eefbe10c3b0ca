/*
 * Passes each VideoRecordingStatus it is invoked with to function unchanged. invoke makes a new
 * instance per status through create, which stores the status in the status field, then runs
 * invokeSuspend, which hands that stored value on. The body never suspends, so every status
 * reaches the callback within the invoke call.
 */
package com.privovan.camera;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RecordingStatusCollector extends SuspendLambda implements Function2<Object, Object, Object> {
  public final Function1 function;

  public Object status;

  public RecordingStatusCollector(Function1 function, Continuation completion) {
    super(2, completion);
    this.function = function;
  }

  @Override
public final Continuation create(Object obj, Continuation completion) {
    RecordingStatusCollector recordingStatusCollector = new RecordingStatusCollector(this.function, completion);
    recordingStatusCollector.status = obj;
    return recordingStatusCollector;
  }

  @Override
public final Object invoke(Object obj, Object obj2) {
    RecordingStatusCollector recordingStatusCollector = (RecordingStatusCollector) create((VideoRecordingStatus) obj, (Continuation) obj2);
    Unit unit = Unit.INSTANCE;
    recordingStatusCollector.invokeSuspend(unit);
    // Whatever invokeSuspend returns is dropped; invoke always gives back Unit.
    return unit;
  }

  @Override
public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    kotlin.ResultKt.throwOnFailure(obj);
    this.function.invoke(this.status);
    return Unit.INSTANCE;
  }
}
