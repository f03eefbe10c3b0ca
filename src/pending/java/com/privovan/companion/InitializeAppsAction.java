/*
 * Coroutine body that starts the application's initializers. create keeps the CoroutineScope it is
 * given. The body reads the initializer set from the application and hands each initializer to
 * qc.B_2.x, along with that scope, a name and an InitializeAppCoroutine wrapping the initializer.
 */
package com.privovan.companion;

import java.util.Set;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;

public final class InitializeAppsAction extends SuspendLambda implements Function2 {
    public final TonalApplication application;
    public Object scope;

    public InitializeAppsAction(TonalApplication tonalApplication, Continuation continuation) {
        super(2, continuation);
        this.application = tonalApplication;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        InitializeAppsAction initializeAppsAction = new InitializeAppsAction(this.application, continuation);
        // The scope is stored here because the body needs it for every initializer call.
        initializeAppsAction.scope = obj;
        return initializeAppsAction;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((InitializeAppsAction) create((CoroutineScope) coroutineScope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Starts every registered initializer in its own named coroutine
        for (AppInitializer appInitializer : (Set<AppInitializer>) this.application.getInitializers().get()) {
            // Each call gets a name made of "Initializer:" plus the class's simple name, so a
            // class Foo yields "Initializer:Foo". It also gets the flag 2 and a new
            // InitializeAppCoroutine for that initializer. An empty set makes no calls.
            qc.B_2.x(coroutineScope, new CoroutineName("Initializer:" + appInitializer.getClass().getSimpleName()), null, new InitializeAppCoroutine(appInitializer, null), 2);
        }
        return Unit.INSTANCE;
    }
}
