/*
 * Holds the resume state for WebRtcPeerConnection.stopCameraPreview and re-enters that method with
 * itself when resumed.
 */
package com.privovan.companion.p2pserver;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StopCameraPreviewContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final WebRtcPeerConnection connection;

    public StopCameraPreviewContinuation(WebRtcPeerConnection webRtcPeerConnection, Continuation continuation) {
        super(continuation);
        this.connection = webRtcPeerConnection;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added, so 2 becomes 0x80000002 and the lower bits are kept.
        this.label |= Integer.MIN_VALUE;
        return this.connection.stopCameraPreview(this);
    }
}
