/*
 * Holds the suspended state of WebRtcPeerConnection.createAndSetAnswer. On resume it records the
 * result, sets the sign bit of label, and calls that method again with itself.
 */
package com.privovan.companion.p2pserver;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateAnswerContinuation extends ContinuationImpl {
    public Object savedValue;
    public Object result;
    public int label;
    public final WebRtcPeerConnection connection;

    public CreateAnswerContinuation(WebRtcPeerConnection connection, Continuation completion) {
        super(completion);
        this.connection = connection;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The method's return value, including any suspension marker, is passed back unchanged.
        return connection.createAndSetAnswer(this);
    }
}
