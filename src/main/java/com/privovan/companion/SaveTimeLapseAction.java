/*
 * Three-argument coroutine body that forwards a save-time-lapse method call to the plugin. invoke
 * takes the call scope and a string argument and stores them on a fresh instance. The body then
 * passes both to saveTimeLapseRecording.
 */
package com.privovan.companion;

import com.privovan.companion.flutter.MethodCallScope;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class SaveTimeLapseAction extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public MethodCallScope scope;
    public String argument;
    public final FormCameraPlugin plugin;

    public SaveTimeLapseAction(FormCameraPlugin formCameraPlugin, Continuation continuation) {
        super(3, continuation);
        this.plugin = formCameraPlugin;
    }

    @Override
    public final Object invoke(Object methodCallScope, Object str, Object continuation) {
        // A new instance per call keeps scope and argument from carrying over between invocations.
        // The second argument must be a String or the cast throws ClassCastException.
        SaveTimeLapseAction action = new SaveTimeLapseAction(this.plugin, (Continuation) continuation);
        action.scope = (MethodCallScope) methodCallScope;
        action.argument = (String) str;
        return action.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MethodCallScope methodCallScope = this.scope;
        String str2 = this.argument;
        // A null argument passes the cast and reaches saveTimeLapseRecording unchanged.
        this.plugin.saveTimeLapseRecording(methodCallScope, str2);
        return Unit.INSTANCE;
    }
}
