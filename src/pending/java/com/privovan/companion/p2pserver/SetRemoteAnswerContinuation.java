/*
 * Holds the resume state for WebRtcPeerConnection.setRemoteAnswer_gIAlu_s and re-enters it when
 * resumed, wrapping a completed value in Result.
 */
package com.privovan.companion.p2pserver;

import kotlin.Result;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetRemoteAnswerContinuation extends ContinuationImpl {
    public Object answer;
    public int label;
    public final WebRtcPeerConnection connection;

    public SetRemoteAnswerContinuation(WebRtcPeerConnection webRtcPeerConnection, Continuation continuation) {
        super(continuation);
        this.connection = webRtcPeerConnection;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object invokeSuspend;
        // Unlike the other continuations here, the resume value goes into answer.
        this.answer = obj;
        this.label |= Integer.MIN_VALUE;
        invokeSuspend = this.connection.setRemoteAnswer_gIAlu_s(null, this);
        // The suspension marker goes back as is. A direct value is wrapped in Result.
        if (invokeSuspend == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return invokeSuspend;
        }
        return new Result(invokeSuspend);
    }
}
