package com.privovan.companion

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TonalWorkerFactoryRegistryTest {

    class GreetingWorker(context: Context, params: WorkerParameters, private val greeting: String) :
        CoroutineWorker(context, params) {
        override suspend fun doWork(): Result =
            Result.success(workDataOf("greeting" to "$greeting, ${inputData.getString("name")}"))
    }

    private val registry = TonalWorkerFactoryRegistry(
        mapOf(
            GreetingWorker::class.java to object : CoroutineWorkerFactory {
                override fun create(appContext: Context, params: WorkerParameters): CoroutineWorker =
                    GreetingWorker(appContext, params, "Hello")
            },
        ),
    )

    @Test
    fun `work enqueued for a registered worker is made by its factory and runs`() {
        val context: Context = RuntimeEnvironment.getApplication()
        // As TonalApplication.onCreate sets WorkManager up.
        WorkManager.initialize(context, Configuration.Builder().setWorkerFactory(registry).build())
        val request = OneTimeWorkRequest.Builder(GreetingWorker::class.java)
            .setInputData(workDataOf("name" to "Ada"))
            .addTag("greeting")
            .build()

        WorkManager.getInstance(context).enqueue(request)

        val info = awaitFinished(context, "greeting")
        assertEquals(WorkInfo.State.SUCCEEDED, info.state)
        assertEquals("Hello, Ada", info.outputData.getString("greeting"))
    }

    private fun awaitFinished(context: Context, tag: String): WorkInfo {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val infos = runBlocking { WorkManager.getInstance(context).getWorkInfosByTagFlow(tag).first() }
            infos.singleOrNull { it.state.isFinished }?.let { return it }
            Thread.sleep(10)
        }
        error("work tagged $tag did not finish")
    }
}
