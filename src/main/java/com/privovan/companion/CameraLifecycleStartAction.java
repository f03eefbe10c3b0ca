/*
 * Coroutine body run for a method call telling the camera screen that its lifecycle has started.
 * It reads the plugin's cameraScreenSession when run and calls onCameraLifecycleStart on it. If no
 * session is set, it only returns Unit.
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

public final class CameraLifecycleStartAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FormCameraPlugin plugin;

    public CameraLifecycleStartAction(FormCameraPlugin formCameraPlugin, Continuation continuation) {
        super(2, continuation);
        this.plugin = formCameraPlugin;
    }

    /**
     * Returns a new instance on the same plugin and continuation. The first argument is not
     * stored, since the body only needs the plugin.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CameraLifecycleStartAction(this.plugin, continuation);
    }

    @Override
    public final Object invoke(Object methodCallScope, Object continuation) {
        return ((CameraLifecycleStartAction) create((MethodCallScope) methodCallScope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure resume value is rethrown before the session is read.
        ResultKt.throwOnFailure(obj);
        CameraScreenSession cameraScreenSession =
                this.plugin.getCameraScreenSession();
        if (cameraScreenSession != null) {
            cameraScreenSession.onCameraLifecycleStart();
        }
        return Unit.INSTANCE;
    }
}
