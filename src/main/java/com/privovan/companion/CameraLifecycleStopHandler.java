/*
 * Signals the end of the camera lifecycle to the plugin's current camera-screen session, as a
 * coroutine body over a MethodCallScope. invoke gets a fresh instance from create, bound to the
 * caller's continuation, and runs invokeSuspend on it directly. That reads
 * plugin.cameraScreenSession and calls onCameraLifecycleStop. A missing session is skipped
 * quietly, and the result is Unit either way.
 */
package com.privovan.companion;

import com.privovan.camera.CameraScreenSession;
import com.privovan.companion.flutter.MethodCallScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CameraLifecycleStopHandler extends SuspendLambda implements Function2<MethodCallScope, Continuation<? super Unit>, Object> {
    public final FormCameraPlugin plugin;

    public CameraLifecycleStopHandler(FormCameraPlugin formCameraPlugin, Continuation continuation) {
        super(2, continuation);
        this.plugin = formCameraPlugin;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CameraLifecycleStopHandler(this.plugin, continuation);
    }

    @Override
    public final Object invoke(MethodCallScope methodCallScope, Continuation<? super Unit> continuation) {
        // Each invocation runs on its own instance; the scope is passed to create and then
        // dropped.
        return ((CameraLifecycleStopHandler) create(methodCallScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CameraScreenSession cameraScreenSession;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The field is read once into a local, so the checked reference is the one whose
        // onCameraLifecycleStop is called.
        cameraScreenSession = this.plugin.getCameraScreenSession();
        if (cameraScreenSession != null) {
            cameraScreenSession.onCameraLifecycleStop();
        }
        return Unit.INSTANCE;
    }
}
