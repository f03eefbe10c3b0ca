/*
 * Checks that TonalWorkerFactoryRegistry, set as WorkManager's worker factory, builds each
 * enqueued worker through the CoroutineWorkerFactory registered for its class. EchoWorker has a
 * factory that supplies its constructor argument. OrphanWorker has none, so its work has to fail.
 * WorkManager is initialized by the test with the registry, and awaitFinished polls each request's
 * WorkInfo while idling the main looper until the work finishes or 10 s pass.
 */
package com.privovan.companion

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import androidx.work.Configuration
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/**
 * Runs with a plain android.app.Application instead of the manifest's application class, so the
 * only WorkManager setup is this test's initialize call.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TonalWorkerFactoryRegistryTest {

    /** Takes a dependency, as the app's workers do, so only its factory can make it. */
    class EchoWorker(context: Context, params: WorkerParameters, private val prefix: String) :
        CoroutineWorker(context, params) {
        /**
         * The output is the prefix plus the input: "echo: " + "hi" gives "echo: hi".
         */
        override suspend fun doWork() = Result.success(workDataOf("echo" to prefix + inputData.getString("say")))
    }

    /** Takes a dependency too, but no factory for it is registered. */
    class OrphanWorker(context: Context, params: WorkerParameters, private val prefix: String) :
        CoroutineWorker(context, params) {
        override suspend fun doWork() = Result.success()
    }

    private val context = RuntimeEnvironment.getApplication() as Context

    /**
     * initialize has to come before getInstance here, and WorkManager refuses a second initialize
     * in the same process.
     */
    private fun workManagerWith(vararg factories: Pair<Class<out CoroutineWorker>, CoroutineWorkerFactory>): WorkManager {
        WorkManager.initialize(
            context,
            Configuration.Builder().setWorkerFactory(TonalWorkerFactoryRegistry(mapOf(*factories))).build(),
        )
        return WorkManager.getInstance(context)
    }

    /**
     * Returns the unfinished info once the deadline passes, so the state assertion fails instead
     * of the test hanging.
     */
    private fun WorkManager.awaitFinished(id: UUID): WorkInfo {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            val info = getWorkInfoById(id).get()!!
            if (info.state.isFinished || System.currentTimeMillis() > deadline) return info
            // Idles the main looper on every poll so that WorkManager's work posted there can run.
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun `enqueued work runs through its registered factory, and work with none fails`() {
        val workManager = workManagerWith(
            EchoWorker::class.java to object : CoroutineWorkerFactory {
                // The factory supplies the prefix that WorkManager's default reflection could not
                // pass to the constructor.
                override fun create(appContext: Context, params: WorkerParameters) = EchoWorker(appContext, params, "echo: ")
            },
        )
        val echo = OneTimeWorkRequestBuilder<EchoWorker>().setInputData(workDataOf("say" to "hi")).build()
        val orphan = OneTimeWorkRequestBuilder<OrphanWorker>().build()
        // Both requests are enqueued together, so an orphan with no factory does not stop the
        // registered worker from running.
        workManager.enqueue(listOf(echo, orphan))

        val info = workManager.awaitFinished(echo.id)
        assertEquals(WorkInfo.State.SUCCEEDED, info.state)
        assertEquals("echo: hi", info.outputData.getString("echo"))
        // A worker with no registered factory ends as FAILED work, not as an exception on the test
        // thread.
        assertEquals(WorkInfo.State.FAILED, workManager.awaitFinished(orphan.id).state)
    }
}
