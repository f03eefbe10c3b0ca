/*
 * Signals the start of the camera lifecycle to the plugin's current camera-screen session, as a
 * coroutine body over a MethodCallScope. invoke creates a fresh instance through create for the
 * caller's continuation and runs it at once. invokeSuspend reads plugin.cameraScreenSession and
 * calls onCameraLifecycleStart on it. With no session present the call does nothing and still
 * returns Unit.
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

public final class CameraLifecycleStartHandler extends SuspendLambda implements Function2<MethodCallScope, Continuation<? super Unit>, Object> {
    public final FormCameraPlugin plugin;

    public CameraLifecycleStartHandler(FormCameraPlugin formCameraPlugin, Continuation continuation) {
        super(2, continuation);
        this.plugin = formCameraPlugin;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CameraLifecycleStartHandler(this.plugin, continuation);
    }

    @Override
    public final Object invoke(MethodCallScope methodCallScope, Continuation<? super Unit> continuation) {
        // A new instance is built per invocation; the scope argument is accepted but never kept.
        return ((CameraLifecycleStartHandler) create(methodCallScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CameraScreenSession cameraScreenSession;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The session is read into a local once, so the null check and the call see the same
        // reference even if the field changes in between.
        cameraScreenSession = this.plugin.getCameraScreenSession();
        if (cameraScreenSession != null) {
            cameraScreenSession.onCameraLifecycleStart();
        }
        return Unit.INSTANCE;
    }
}
