/*
 * Answers a Flutter call with the plugin's check of installed story-sharing apps. invoke creates a
 * copy that keeps the plugin and stores its first argument as the call scope. invokeSuspend then
 * takes the current activity from that scope, passes it to checkInstalledApps and reports the
 * outcome as success.
 */
package com.privovan.companion;

import android.app.Activity;

import com.privovan.companion.flutter.MethodCallScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Reports which story-sharing apps are installed. */
public final class InstalledAppsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Assigned only in create; a copy not made by create would hit a NullPointerException when
     * invokeSuspend calls getActivity.
     */
    public Object callScope;
    public final ShareStoriesPlugin plugin;

    public InstalledAppsCoroutine(ShareStoriesPlugin shareStoriesPlugin, Continuation continuation) {
        super(2, continuation);
        this.plugin = shareStoriesPlugin;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        InstalledAppsCoroutine installedAppsCoroutine = new InstalledAppsCoroutine(this.plugin, continuation);
        installedAppsCoroutine.callScope = obj;
        return installedAppsCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        InstalledAppsCoroutine coroutine = (InstalledAppsCoroutine) create((MethodCallScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MethodCallScope methodCallScope = (MethodCallScope) this.callScope;
        Activity activity = methodCallScope.getActivity();
        // The checker's return value is sent unchanged as the success value.
        methodCallScope.reportSuccess(this.plugin.checkInstalledApps(activity));
        return Unit.INSTANCE;
    }
}
