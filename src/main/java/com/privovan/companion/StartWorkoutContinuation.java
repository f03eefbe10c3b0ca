/*
 * Keeps the suspended state of FormCameraPlugin.onWorkoutStart. The argument and flag fields hold
 * its inputs while it is suspended. On resumption it stores the outcome and re-enters the method
 * with itself as the continuation.
 */
package com.privovan.companion;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartWorkoutContinuation extends ContinuationImpl {
    public Object argument;
    public boolean flag;
    public Object result;
    public int label;
    public final FormCameraPlugin plugin;

    public StartWorkoutContinuation(FormCameraPlugin formCameraPlugin, Continuation continuation) {
        super(continuation);
        this.plugin = formCameraPlugin;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption of the suspended method.
        this.label |= Integer.MIN_VALUE;
        // The null and false arguments are not the original inputs; the saved argument and flag
        // fields carry those.
        return this.plugin.onWorkoutStart(null, false, this);
    }
}
