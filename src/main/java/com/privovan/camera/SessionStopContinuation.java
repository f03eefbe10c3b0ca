/*
 * Holds the suspended state of WorkoutSession.stop: label records the suspension point, result the
 * resumed value and flag a boolean kept across it. invokeSuspend stores the value and calls stop
 * again with this object.
 */
package com.privovan.camera;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionStopContinuation extends ContinuationImpl {
  public Object result;

  public final WorkoutSession session;

  public int label;

  public boolean flag;

  public SessionStopContinuation(WorkoutSession session, Continuation completion) {
    super(completion);
    this.session = session;
  }

  @Override
public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Sign bit marks the call as a resumption.
    this.label |= Integer.MIN_VALUE;
    return this.session.stop(false, this);
  }
}
