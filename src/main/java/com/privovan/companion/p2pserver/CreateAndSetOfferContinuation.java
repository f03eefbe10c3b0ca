/*
 * Holds the resume state for WebRtcPeerConnection.createAndSetOffer and re-enters that method with
 * itself when resumed.
 */
package com.privovan.companion.p2pserver;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateAndSetOfferContinuation extends ContinuationImpl {
    public Object offer;
    public Object result;
    public int label;
    public final WebRtcPeerConnection connection;

    public CreateAndSetOfferContinuation(WebRtcPeerConnection webRtcPeerConnection, Continuation continuation) {
        super(continuation);
        this.connection = webRtcPeerConnection;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit, so 3 becomes 0x80000003.
        this.label |= Integer.MIN_VALUE;
        return this.connection.createAndSetOffer(this);
    }
}
