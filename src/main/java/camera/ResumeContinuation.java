/*
 * Continuation for CameraControllerImpl.release. On resume it stores the result, sets the sign bit
 * of labelState to mark a resumption, and calls release again with itself.
 */
package camera;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public CameraControllerImpl firstStage;
    public int labelState;
    public Object result;
    public final CameraControllerImpl outer;

    public ResumeContinuation(CameraControllerImpl controllerimpl, ContinuationImpl continuation) {
        super(continuation);
        this.outer = controllerimpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return this.outer.release(this);
    }
}
