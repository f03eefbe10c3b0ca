/*
 * Keeps the suspended state of FormCameraPlugin.onWorkoutStop. When resumed, it stores the outcome
 * in result and calls onWorkoutStop again with itself as the only argument.
 */
package com.privovan.companion;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StopWorkoutContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FormCameraPlugin plugin;

    public StopWorkoutContinuation(FormCameraPlugin formCameraPlugin, Continuation continuation) {
        super(continuation);
        this.plugin = formCameraPlugin;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption of the suspended method.
        this.label |= Integer.MIN_VALUE;
        return this.plugin.onWorkoutStop(this);
    }
}
