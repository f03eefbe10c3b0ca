/*
 * Serves several call sites with one callback class, chosen by variant, and forwards a result or
 * an error to the shared deferred. Variants 0, 1 and 3 pass the value to complete,
 * whether it is a CameraFrame or a SessionDescription. Variants 2, 4, 5 and every other number
 * turn a failure string into an IllegalStateException named after the failed step and pass it to
 * completeExceptionally. It always returns kotlin.Unit.INSTANCE.
 */
package com.privovan.camera;

import kotlin.jvm.functions.Function1;

import org.webrtc.SessionDescription;

public final class SdpResultCallback extends kotlin.jvm.internal.Lambda implements Function1 {
    public final int variant;
    public final kotlinx.coroutines.CompletableDeferred $completionCallback;

    public SdpResultCallback(kotlinx.coroutines.CompletableDeferred completionCallback, int variant) {
        super(1);
        this.variant = variant;
        this.$completionCallback = completionCallback;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.variant) {
            case 0: {
                CameraFrame cameraFrame = (CameraFrame) value;
                this.$completionCallback.complete(cameraFrame);
                break;
            }
            case 1: {
                SessionDescription sessionDescription = (SessionDescription) value;
                this.$completionCallback.complete(sessionDescription);
                break;
            }
            case 2: {
                String message = (String) value;
                this.$completionCallback.completeExceptionally(new IllegalStateException("createAndSetAnswer: " + message));
                break;
            }
            case 3: {
                SessionDescription sessionDescription = (SessionDescription) value;
                this.$completionCallback.complete(sessionDescription);
                break;
            }
            case 4: {
                String message = (String) value;
                this.$completionCallback.completeExceptionally(new IllegalStateException("createOffer: " + message));
                break;
            }
            case 5: {
                String message = (String) value;
                this.$completionCallback.completeExceptionally(new IllegalStateException("setLocalDescription: " + message));
                break;
            }
            // Every variant above 5 or below 0 lands here and is reported as a
            // setRemoteDescription failure, so a new variant needs its own case. For example,
            // variant 6 with "bad sdp" yields "setRemoteDescription: bad sdp".
            default: {
                String message = (String) value;
                this.$completionCallback.completeExceptionally(new IllegalStateException("setRemoteDescription: " + message));
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
