/*
 * Dagger component that builds the object graph from AppBindingsModule, takes the context and
 * coroutine scope as runtime instances through its factory, injects the application and main
 * activity, and exposes the worker factory registry.
 */
package com.privovan.companion

import android.content.Context
import dagger.BindsInstance
import dagger.Component

/**
 * Main application component.
 *
 * Its dependencies are bound in [AppBindingsModule].
 */
@Component(modules = [AppBindingsModule::class])
interface AppComponent {

    @Component.Factory
    interface Factory {
        /**
         * @param context Application context.
         * @param scope Application coroutine scope.
         */
        fun create(
            @BindsInstance context: Context,
            @BindsInstance scope: AppCoroutineScope,
        ): AppComponent
    }

    fun inject(application: TonalApplication)
    fun inject(activity: MainActivity)

    fun tonalWorkerFactoryRegistry(): TonalWorkerFactoryRegistry
}
