/*
 * Keeps the suspended state of FormCameraPlugin.onSetBegin. The string fields, isTimed, result and
 * label hold the method's values across a suspension. When resumed, it stores the outcome and
 * re-enters onSetBegin with itself as the continuation.
 */
package com.privovan.companion;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartRecordingContinuation extends ContinuationImpl {
    public String exerciseName;
    public String exerciseType;
    public String notes;
    public String setLabel;
    public String timestamp;
    public boolean isTimed;
    public Object result;
    public int label;
    public final FormCameraPlugin plugin;

    public StartRecordingContinuation(FormCameraPlugin formCameraPlugin, Continuation continuation) {
        super(continuation);
        this.plugin = formCameraPlugin;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption of the suspended method.
        this.label |= Integer.MIN_VALUE;
        // The null and false arguments carry no data here, so the method can get its earlier
        // values only from the fields saved on this object.
        return this.plugin.onSetBegin(null, null, null, null, null, false, this);
    }
}
