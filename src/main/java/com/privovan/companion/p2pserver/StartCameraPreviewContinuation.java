/*
 * Holds the resume state for WebRtcPeerConnection.startCameraPreview, including zoom and camera
 * index slots, and re-enters with null arguments when resumed.
 */
package com.privovan.companion.p2pserver;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartCameraPreviewContinuation extends ContinuationImpl {
    public Float previewZoom;
    public Integer cameraIndex;
    public Object result;
    public int label;
    public final WebRtcPeerConnection connection;

    public StartCameraPreviewContinuation(WebRtcPeerConnection webRtcPeerConnection, Continuation continuation) {
        super(continuation);
        this.connection = webRtcPeerConnection;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping the lower bits, for example 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.connection.startCameraPreview(null, null, this);
    }
}
