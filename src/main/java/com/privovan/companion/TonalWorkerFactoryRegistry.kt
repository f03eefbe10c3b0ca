/*
 * A WorkManager factory that uses the first registered CoroutineWorkerFactory whose worker class
 * is the requested class or a subclass of it. It returns null when no entry matches.
 */
package com.privovan.companion

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

class TonalWorkerFactoryRegistry(
    private val workerFactories: Map<Class<out CoroutineWorker>, @JvmSuppressWildcards CoroutineWorkerFactory>
) : WorkerFactory() {

    @Throws(ClassNotFoundException::class)
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): CoroutineWorker? {
        // Class.forName runs once per entry checked. It throws ClassNotFoundException for an
        // unknown class name.
        return workerFactories.entries.firstOrNull { (type) ->
            Class.forName(workerClassName).isAssignableFrom(type)
        }?.value?.create(appContext, workerParameters)
    }
}
