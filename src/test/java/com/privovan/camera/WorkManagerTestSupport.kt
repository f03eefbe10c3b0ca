package com.privovan.camera

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Starts a fresh WorkManager for [context] with [workerFactory]. WorkManager keeps its instance in
 * a static, which outlives a Robolectric test, so the one an earlier test made is dropped first.
 */
fun startWorkManager(context: Context, workerFactory: WorkerFactory): WorkManager {
    resetWorkManager()
    // Upload work waits for a validated network, which Robolectric's default one is not
    val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    WorkManager.initialize(context, Configuration.Builder().setWorkerFactory(workerFactory).build())
    return WorkManager.getInstance(context)
}

fun resetWorkManager() {
    WorkManagerImpl.setDelegate(null)
    WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
}

/**
 * Polls the work tagged [tag] until one matches [predicate]. With [runWork] the main looper is
 * idled meanwhile, which is where WorkManager starts its workers; without it, work stays queued.
 */
fun WorkManager.awaitWork(tag: String, runWork: Boolean = true, predicate: (WorkInfo) -> Boolean): WorkInfo {
    val deadline = System.currentTimeMillis() + 20_000
    while (true) {
        getWorkInfosByTag(tag).get().firstOrNull(predicate)?.let { return it }
        check(System.currentTimeMillis() < deadline) { "No work tagged $tag matched: ${getWorkInfosByTag(tag).get()}" }
        if (runWork) ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}
