/*
 * Holds the state of a suspended playSound call on SystemSoundsPlugin. The fields str, result and
 * label keep its progress, and resuming re-enters playSound with this object so it can continue.
 */
package com.privovan.companion;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlaySoundContinuation extends ContinuationImpl {
    public String str;
    public Object result;
    public int label;
    public final SystemSoundsPlugin plugin;

    public PlaySoundContinuation(SystemSoundsPlugin systemSoundsPlugin, Continuation continuation) {
        super(continuation);
        this.plugin = systemSoundsPlugin;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resume value for playSound to read.
        this.result = obj;
        // Marks the continuation as resumed before re-entering playSound
        this.label |= Integer.MIN_VALUE;
        return this.plugin.playSound(null, this);
    }
}
