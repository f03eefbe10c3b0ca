/*
 * invokeSuspend stores the result and sets the sign bit of labelState. It then calls
 * CameraScreenSession.stopLocalCameraPreview again with this object and returns its result.
 */
package com.privovan.camera;

public final class StopPreviewContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final CameraScreenSession session;
    public Object result;
    public int labelState;

    public StopPreviewContinuation(CameraScreenSession session, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelState |= Integer.MIN_VALUE;
        return session.stopLocalCameraPreview(this);
    }
}
