/*
 * Keeps the suspended state of FormCameraPlugin.onSetEnd between suspensions. On resumption it
 * records the outcome in result and calls onSetEnd again, passing itself as the continuation.
 */
package com.privovan.companion;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StopWorkoutSetContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FormCameraPlugin plugin;

    public StopWorkoutSetContinuation(FormCameraPlugin formCameraPlugin, Continuation continuation) {
        super(continuation);
        this.plugin = formCameraPlugin;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption of the suspended method.
        this.label |= Integer.MIN_VALUE;
        // The null and false values stand in for the original arguments, so only this object links
        // the resumed call to its earlier state.
        return this.plugin.onSetEnd(null, null, false, null, this);
    }
}
