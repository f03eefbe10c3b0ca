/*
 * Continuation for CameraControllerImpl.stopCamera. On resume it stores the result, sets the sign
 * bit of labelState to mark a resumption, and calls stopCamera again with itself.
 */
package camera;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public CameraControllerImpl firstStage;
    public int labelState;
    public Object result;
    public final CameraControllerImpl outer;

    public FetchContinuation(CameraControllerImpl controllerimpl, ContinuationImpl continuation) {
        super(continuation);
        this.outer = controllerimpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return this.outer.stopCamera(this);
    }
}
