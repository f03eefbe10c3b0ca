/*
 * CameraScreenLauncher is a two-argument block holding a session, a surface entry and a frame
 * callback. invoke makes a fresh copy through create, stores the given kotlinx.coroutines.CoroutineScope as scope and runs
 * invokeSuspend on the copy. invokeSuspend passes that scope, first with a new
 * PreviewRendererCoroutine and then with a new SceneSuspendLambda of mode 2, to lw.c0_2.x. It
 * ignores what x returns and finishes with kotlin.Unit.INSTANCE.
 */
package com.privovan.camera;

import com.privovan.ar.scene.SceneSuspendLambda;

import io.flutter.view.TextureRegistry;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CameraScreenLauncher extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public final CameraScreenSession session;
    public final TextureRegistry.SurfaceTextureEntry surfaceEntry;
    public final Function1 onFrame;
    public Object scope;

    public CameraScreenLauncher(CameraScreenSession session, TextureRegistry.SurfaceTextureEntry surfaceEntry, Function1 onFrame, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.session = session;
        this.surfaceEntry = surfaceEntry;
        this.onFrame = onFrame;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each call copies the three fields into a new instance and records obj as its scope, so
        // the original object is never mutated.
        CameraScreenLauncher launcher = new CameraScreenLauncher(this.session, this.surfaceEntry, this.onFrame, continuation);
        launcher.scope = obj;
        return launcher;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CameraScreenLauncher) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        // Only the renderer gets surfaceEntry. Both blocks share the same session and onFrame
        // callback.
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PreviewRendererCoroutine(this.session, this.surfaceEntry, this.onFrame, null));
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SceneSuspendLambda(this.session, this.onFrame, null, 2));
        return kotlin.Unit.INSTANCE;
    }
}
