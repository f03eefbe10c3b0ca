/*
 * CameraScreenLauncher is a two-argument block holding a session, a surface entry and a frame
 * callback. invoke makes a fresh copy through create, stores the given lw.z_2 as scope and runs
 * invokeSuspend on the copy. invokeSuspend passes that scope, first with a new
 * PreviewRendererCoroutine and then with a new SceneSuspendLambda of mode 2, to lw.c0_2.x. It
 * ignores what x returns and finishes with ct.p_2.a.
 */
package com.privovan.camera;

import com.privovan.ar.scene.SceneSuspendLambda;

import io.flutter.view.TextureRegistry;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CameraScreenLauncher extends kt.i implements Function2 {

    public final CameraScreenSession session;
    public final TextureRegistry.SurfaceTextureEntry surfaceEntry;
    public final Function1 onFrame;
    public Object scope;

    public CameraScreenLauncher(CameraScreenSession session, TextureRegistry.SurfaceTextureEntry surfaceEntry, Function1 onFrame, ht.e_2 continuation) {
        super(2, continuation);
        this.session = session;
        this.surfaceEntry = surfaceEntry;
        this.onFrame = onFrame;
    }

    @Override
    public final ht.e_2 create(Object obj, ht.e_2 continuation) {
        // Each call copies the three fields into a new instance and records obj as its scope, so
        // the original object is never mutated.
        CameraScreenLauncher launcher = new CameraScreenLauncher(this.session, this.surfaceEntry, this.onFrame, continuation);
        launcher.scope = obj;
        return launcher;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CameraScreenLauncher) create((lw.z_2) obj, (ht.e_2) obj2)).invokeSuspend(ct.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        jx.g_2.N(result);
        lw.z_2 coroutineScope = (lw.z_2) this.scope;
        // Only the renderer gets surfaceEntry. Both blocks share the same session and onFrame
        // callback.
        lw.c0_2.x(coroutineScope, null, null, new PreviewRendererCoroutine(this.session, this.surfaceEntry, this.onFrame, null), 3);
        lw.c0_2.x(coroutineScope, null, null, new SceneSuspendLambda(this.session, this.onFrame, null, 2), 3);
        return ct.p_2.a;
    }
}
