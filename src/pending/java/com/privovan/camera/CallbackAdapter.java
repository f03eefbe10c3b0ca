/*
 * Routes a single-argument callback to one of seven static handlers chosen by kind. Each handler
 * receives the stored kotlinx.coroutines.CancellableContinuation plus the argument cast to the type that handler takes. Kind 0 goes to
 * CameraVideoFrameFeed with a CameraFrame. Every other kind goes to a WebRtcPeerConnection handler
 * with a String or SessionDescription.
 */
package com.privovan.camera;

import com.privovan.companion.p2pserver.WebRtcPeerConnection;

import kotlin.jvm.functions.Function1;

import org.webrtc.SessionDescription;

public final class CallbackAdapter implements Function1 {

    public final int kind;

    public final kotlinx.coroutines.CancellableContinuation scope;

    /**
     * The parameter order is continuation first, then kind; the continuation is stored in the
     * field named scope.
     */
    public CallbackAdapter(kotlinx.coroutines.CancellableContinuation cancellableContinuation, int i) {
        this.kind = i;
        this.scope = cancellableContinuation;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any kind other than 0 to 5, such as 6 or -1, goes to onRemoteDescriptionFailed and needs
        // a String argument.
        switch (this.kind) {
            case 0:
                return CameraVideoFrameFeed.resumeWithFrame(this.scope, (CameraFrame) obj);
            case 1:
                return WebRtcPeerConnection.onLocalDescriptionFailed(this.scope, (String) obj);
            case 2:
                return WebRtcPeerConnection.onAnswerCreated(this.scope, (SessionDescription) obj);
            case 3:
                return WebRtcPeerConnection.onAnswerFailed(this.scope, (String) obj);
            case 4:
                return WebRtcPeerConnection.onOfferCreated(this.scope, (SessionDescription) obj);
            case 5:
                return WebRtcPeerConnection.onOfferFailed(this.scope, (String) obj);
            default:
                return WebRtcPeerConnection.onRemoteDescriptionFailed(this.scope, (String) obj);
        }
    }
}
