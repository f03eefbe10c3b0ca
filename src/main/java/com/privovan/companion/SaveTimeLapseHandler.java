/*
 * Calls FormCameraPlugin.saveTimeLapseRecording as a three-argument coroutine body taking a
 * MethodCallScope and a string. This handler has no create override, unlike the two-argument
 * handlers. Instead, invoke builds the new instance itself, copies the scope and string onto it,
 * and runs invokeSuspend with Unit.
 */
package com.privovan.companion;

import com.privovan.companion.flutter.MethodCallScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class SaveTimeLapseHandler extends SuspendLambda implements Function3<MethodCallScope, String, Continuation<? super Unit>, Object> {
    /**
     * These two fields are set only on the instance that invoke creates; the instance invoke is
     * called on keeps them null.
     */
    public MethodCallScope scope;
    public String argument;
    public final FormCameraPlugin plugin;

    public SaveTimeLapseHandler(FormCameraPlugin formCameraPlugin, Continuation continuation) {
        super(3, continuation);
        this.plugin = formCameraPlugin;
    }

    @Override
    public final Object invoke(MethodCallScope methodCallScope, String str, Continuation<? super Unit> continuation) {
        SaveTimeLapseHandler saveTimeLapseHandler = new SaveTimeLapseHandler(this.plugin, continuation);
        saveTimeLapseHandler.scope = methodCallScope;
        saveTimeLapseHandler.argument = str;
        return saveTimeLapseHandler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The scope and string are passed through unchanged, so a null string reaches the plugin
        // as null.
        this.plugin.saveTimeLapseRecording(this.scope, this.argument);
        return Unit.INSTANCE;
    }
}
