/*
 * Coroutine body run for a method call reporting that the camera lifecycle has stopped. It fetches
 * cameraScreenSession from the plugin at run time and, if present, calls onCameraLifecycleStop.
 * With no session it simply returns Unit.
 */
package com.privovan.companion;

import com.privovan.camera.CameraScreenSession;
import com.privovan.companion.flutter.MethodCallScope;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CameraLifecycleStopAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FormCameraPlugin plugin;

    public CameraLifecycleStopAction(FormCameraPlugin formCameraPlugin, Continuation continuation) {
        super(2, continuation);
        this.plugin = formCameraPlugin;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CameraLifecycleStopAction(this.plugin, continuation);
    }

    /**
     * Casts the arguments, builds a fresh instance through create and runs its body straight away
     * with Unit as the resume value.
     */
    @Override
    public final Object invoke(Object methodCallScope, Object continuation) {
        return ((CameraLifecycleStopAction) create((MethodCallScope) methodCallScope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CameraScreenSession cameraScreenSession =
                this.plugin.getCameraScreenSession();
        // Because the field is read into a local first, the null check and the call use the same
        // session even if the field changes in between.
        if (cameraScreenSession != null) {
            cameraScreenSession.onCameraLifecycleStop();
        }
        return Unit.INSTANCE;
    }
}
