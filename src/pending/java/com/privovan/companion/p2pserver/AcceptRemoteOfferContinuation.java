/*
 * Holds the resume state for WebRtcPeerConnection.acceptRemoteOffer_gIAlu_s and re-enters it when
 * resumed, wrapping a completed value in Result.
 */
package com.privovan.companion.p2pserver;

import kotlin.Result;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AcceptRemoteOfferContinuation extends ContinuationImpl {
    public WebRtcPeerConnection peerConnection;
    public Object result;
    public int label;
    public final WebRtcPeerConnection connection;

    public AcceptRemoteOfferContinuation(WebRtcPeerConnection webRtcPeerConnection, Continuation continuation) {
        super(continuation);
        this.connection = webRtcPeerConnection;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object invokeSuspend;
        this.result = obj;
        // Sets the top bit and keeps the lower bits, for example 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        invokeSuspend = this.connection.acceptRemoteOffer_gIAlu_s(null, this);
        // A suspension marker is passed up unwrapped. Only a value returned directly gets the
        // Result wrapper.
        if (invokeSuspend == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return invokeSuspend;
        }
        return new Result(invokeSuspend);
    }
}
