/*
 * Coroutine body that hands two child coroutine objects to qc.B_2.x within the scope it receives:
 * a CameraPreviewRender given the session, texture entry and callback, and a PoseCollection given
 * only the session and callback. It returns Unit straight away, never COROUTINE_SUSPENDED, so this
 * body completes in one pass.
 */
package com.privovan.camera;

import io.flutter.view.TextureRegistry;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SessionLaunchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final CameraScreenSession session;

  public final TextureRegistry.SurfaceTextureEntry entry;

  public final Function1 function;

  public Object scope;

  public SessionLaunchCoroutine(CameraScreenSession session,
      TextureRegistry.SurfaceTextureEntry entry, Function1 function, Continuation completion) {
    super(2, completion);
    this.session = session;
    this.entry = entry;
    this.function = function;
  }

  @Override
public final Continuation create(Object obj, Continuation completion) {
    SessionLaunchCoroutine sessionLaunchCoroutine = new SessionLaunchCoroutine(this.session, this.entry, this.function, completion);
    // The scope passed in is kept on the new instance because invokeSuspend reads it from this
    // field; create is the only place it is set.
    sessionLaunchCoroutine.scope = obj;
    return sessionLaunchCoroutine;
  }

  @Override
public final Object invoke(Object obj, Object obj2) {
    SessionLaunchCoroutine sessionLaunchCoroutine = (SessionLaunchCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
    Unit unit = Unit.INSTANCE;
    // invokeSuspend's return value is ignored and invoke always returns Unit.
    sessionLaunchCoroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    kotlin.ResultKt.throwOnFailure(obj);
    CoroutineScope coroutineScope = (CoroutineScope) this.scope;
    // Start preview rendering and pose collection side by side.
    kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CameraPreviewRender(this.session, this.entry, this.function, null));
    kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PoseCollection(this.session, this.function, null));
    return Unit.INSTANCE;
  }
}
