/*
 * Holds the resume state for WebRtcPeerConnection.createAndSetAnswer and re-enters that method
 * with itself when resumed.
 */
package com.privovan.companion.p2pserver;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateAndSetAnswerContinuation extends ContinuationImpl {
    public Object answer;
    public Object result;
    public int label;
    public final WebRtcPeerConnection connection;

    public CreateAndSetAnswerContinuation(WebRtcPeerConnection webRtcPeerConnection, Continuation continuation) {
        super(continuation);
        this.connection = webRtcPeerConnection;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit is set in place and the lower bits are kept, so 1 becomes 0x80000001 before
        // re-entry.
        this.label |= Integer.MIN_VALUE;
        return this.connection.createAndSetAnswer(this);
    }
}
