/*
 * Holds state for a resumable call to TimeLapseEncoder.processCommands. invokeSuspend records the
 * incoming result and sets the sign bit of stateFlags. It then re-enters processCommands with a
 * null first argument and this object, whose public fields hold session, sessionState and savedInt
 * for that call.
 */
package com.privovan.camera;

public final class ProcessCommandsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public SessionHolder session;
    public kotlinx.coroutines.channels.ChannelIterator sessionState;
    public int savedInt;
    public final TimeLapseEncoder encoder;
    public Object result;
    public int stateFlags;

    public ProcessCommandsContinuation(TimeLapseEncoder encoder, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.encoder = encoder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return encoder.processCommands(null, this);
    }
}
