/*
 * Builds the Dagger app graph when the process starts and injects this application. It then
 * initializes WorkManager by hand with the injected worker factory registry. Finally it runs the
 * app initializers on Dispatchers.Default in the app-wide coroutine scope.
 */
package com.privovan.companion

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import initialization.AppInitializers
import initialization.initialize
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TonalApplication : Application() {
    lateinit var component: AppComponent

    @Inject
    lateinit var initializers: AppInitializers

    @Inject
    lateinit var tonalWorkerFactoryRegistry: TonalWorkerFactoryRegistry

    private val appCoroutineScope = AppCoroutineScope()

    override fun onCreate() {
        super.onCreate()

        component = DaggerAppComponent.factory().create(this, appCoroutineScope)
        // Injection must come before WorkManager setup, because the lateinit registry is read just
        // below.
        component.inject(this)

        WorkManager.initialize(
            this,
            Configuration.Builder()
                .setWorkerFactory(tonalWorkerFactoryRegistry)
                .build()
        )

        appCoroutineScope.launch(Dispatchers.Default) {
            initializers.initialize()
        }
    }
}
