/*
 * invokeSuspend records the result and sets the sign bit of labelState. It then re-enters
 * TimeLapseEncoder.stop, always passing false as the first argument together with this object.
 */
package com.privovan.camera;

public final class TimeLapseStopContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final TimeLapseEncoder encoder;
    public Object result;
    public int labelState;

    public TimeLapseStopContinuation(TimeLapseEncoder encoder, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.encoder = encoder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        labelState |= Integer.MIN_VALUE;
        return encoder.stop(false, this);
    }
}
