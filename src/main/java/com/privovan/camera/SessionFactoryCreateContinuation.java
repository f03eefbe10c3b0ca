/*
 * Holds the suspended state of WorkoutSession.Factory.create: label marks the suspension point and
 * result the resumed value, while name, renderer, callback and flag keep values create still needs
 * afterwards. invokeSuspend stores the value and calls create again with this object, so it
 * continues from its saved point.
 */
package com.privovan.camera;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class SessionFactoryCreateContinuation extends ContinuationImpl {
  public Object result;

  public int label;

  public final WorkoutSession.Factory factory;

  public String name;

  public TimeLapseOverlayRenderer renderer;

  public Function1 callback;

  public boolean flag;

  public SessionFactoryCreateContinuation(WorkoutSession.Factory factory,
      Continuation completion) {
    super(completion);
    this.factory = factory;
  }

  @Override
public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Sign bit marks the call as a resumption.
    this.label |= Integer.MIN_VALUE;
    return this.factory.create(false, null, null, this);
  }
}
