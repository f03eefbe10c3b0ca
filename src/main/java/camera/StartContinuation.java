/*
 * Continuation for the suspend function initialize on CameraControllerImpl. On resume it stores
 * the result and re-enters initialize with itself, passing null in place of the other arguments.
 * The stage fields are slots that keep values across a suspension.
 */
package camera;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartContinuation extends ContinuationImpl {
    public CameraControllerImpl stageOwner;
    public vision.CameraConfig stageArgument;
    public CameraControllerImpl firstStage;
    public int labelState;
    public Object result;
    public final CameraControllerImpl outer;

    public StartContinuation(CameraControllerImpl controllerimpl, ContinuationImpl continuation) {
        super(continuation);
        this.outer = controllerimpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of labelState follows the Kotlin suspend convention for marking a
        // re-entry as a resumption rather than a fresh call.
        this.labelState |= Integer.MIN_VALUE;
        return this.outer.initialize(null, null, null, this);
    }
}
