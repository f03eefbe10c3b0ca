/*
 * Coroutine body run for a method call that cancels pending media uploads. It asks the plugin's
 * WorkManager to cancel all work carrying the upload tag. It completes with Unit without waiting
 * for the returned cancellation to finish.
 */
package com.privovan.companion;

import com.privovan.companion.flutter.MethodCallScope;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CancelUploadWorkAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FormCameraPlugin plugin;

    public CancelUploadWorkAction(FormCameraPlugin formCameraPlugin, Continuation continuation) {
        super(2, continuation);
        this.plugin = formCameraPlugin;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CancelUploadWorkAction(this.plugin, continuation);
    }

    /**
     * create discards the method-call scope and builds a new instance on the same plugin, whose
     * body runs immediately.
     */
    @Override
    public final Object invoke(Object methodCallScope, Object continuation) {
        return ((CancelUploadWorkAction) create((MethodCallScope) methodCallScope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Cancels all queued media upload work
        this.plugin.getWorkManager().cancelAllWorkByTag("TonalVisionUploadMedia");
        return Unit.INSTANCE;
    }
}
