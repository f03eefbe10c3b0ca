/*
 * Contract for building a CoroutineWorker from an application context and WorkManager parameters.
 */
package com.privovan.companion

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

interface CoroutineWorkerFactory {
    fun create(appContext: Context, params: WorkerParameters): CoroutineWorker
}
