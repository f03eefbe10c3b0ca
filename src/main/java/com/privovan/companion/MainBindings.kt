/*
 * Injection entry points for the activity and the application, plus access to the worker factory
 * registry.
 */
package com.privovan.companion

interface MainBindings {
    fun inject(activity: MainActivity)
    fun inject(application: TonalApplication)
    fun tonalWorkerFactoryRegistry(): TonalWorkerFactoryRegistry
}
