// Stand-in for androidx.work.WorkManager. No job scheduler or database: requests live in memory
// for the life of the process. Each enqueued request's worker is made by the configured
// WorkerFactory and run on the configuration's executor; a retry result runs it again after its
// backoff delay (exponential or linear from the request's delay) with runAttemptCount one higher;
// success and failure end it with their output data. Cancelling by tag, id or unique name stops
// waiting and running work (a running worker gets onStopped). Constraints count as met. Each new
// Application (a new process under Robolectric) initializes its own WorkManager.
package androidx.work

import android.content.Context
import android.util.Log
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class WorkManager private constructor(
    private val appContext: Context,
    private val configuration: Configuration,
) {
    private class Work(val request: WorkRequest) {
        var state = WorkInfo.State.ENQUEUED
        var runAttemptCount = 0
        var outputData = Data.EMPTY
        var worker: ListenableWorker? = null
        var pending: ScheduledFuture<*>? = null

        fun info() = WorkInfo(request.id, state, request.tags, outputData, runAttemptCount)
    }

    private val lock = Any()
    private val works = LinkedHashMap<UUID, Work>()
    private val uniqueNames = HashMap<String, MutableList<UUID>>()
    private val changes = MutableStateFlow(0L)
    private val timer = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "WorkManager-timer").apply { isDaemon = true }
    }

    fun enqueue(request: WorkRequest) {
        synchronized(lock) {
            add(request)
        }
    }

    fun enqueueUniqueWork(uniqueWorkName: String, existingWorkPolicy: ExistingWorkPolicy, request: OneTimeWorkRequest) {
        synchronized(lock) {
            val unfinished = uniqueNames[uniqueWorkName].orEmpty().mapNotNull { works[it] }.filter { !it.state.isFinished }
            if (unfinished.isNotEmpty()) {
                when (existingWorkPolicy) {
                    ExistingWorkPolicy.KEEP -> return
                    ExistingWorkPolicy.REPLACE -> unfinished.forEach { cancel(it) }
                }
            }
            uniqueNames.getOrPut(uniqueWorkName) { mutableListOf() }.add(request.id)
            add(request)
        }
    }

    fun cancelAllWorkByTag(tag: String) {
        synchronized(lock) {
            works.values.filter { tag in it.request.tags }.forEach { cancel(it) }
        }
    }

    fun cancelWorkById(id: UUID) {
        synchronized(lock) {
            works[id]?.let { cancel(it) }
        }
    }

    fun cancelUniqueWork(uniqueWorkName: String) {
        synchronized(lock) {
            uniqueNames[uniqueWorkName].orEmpty().mapNotNull { works[it] }.forEach { cancel(it) }
        }
    }

    fun getWorkInfosByTagFlow(tag: String): Flow<List<WorkInfo>> =
        changes.map { getWorkInfosByTagNow(tag) }.distinctUntilChanged()

    fun getWorkInfoById(id: UUID): WorkInfo? = synchronized(lock) { works[id]?.info() }

    private fun getWorkInfosByTagNow(tag: String): List<WorkInfo> = synchronized(lock) {
        works.values.filter { tag in it.request.tags }.map { it.info() }
    }

    private fun add(request: WorkRequest) {
        val work = Work(request)
        works[request.id] = work
        changed()
        schedule(work, request.initialDelayMillis)
    }

    private fun schedule(work: Work, delayMillis: Long) {
        work.pending = timer.schedule({ configuration.executor.execute { run(work) } }, delayMillis, TimeUnit.MILLISECONDS)
    }

    private fun cancel(work: Work) {
        if (work.state.isFinished) return
        work.state = WorkInfo.State.CANCELLED
        work.pending?.cancel(false)
        work.worker?.stop()
        changed()
    }

    private fun run(work: Work) {
        val worker: ListenableWorker?
        synchronized(lock) {
            if (work.state != WorkInfo.State.ENQUEUED) return
            val params = WorkerParameters(work.request.id, work.request.inputData, work.request.tags, work.runAttemptCount)
            worker = try {
                configuration.workerFactory.createWorkerWithDefaultFallback(appContext, work.request.workerClassName, params)
            } catch (e: Throwable) {
                Log.e(TAG, "Could not create worker ${work.request.workerClassName}", e)
                null
            }
            if (worker == null) {
                work.state = WorkInfo.State.FAILED
                changed()
                return
            }
            work.worker = worker
            work.state = WorkInfo.State.RUNNING
            changed()
        }
        val result: ListenableWorker.Result = try {
            worker!!.startWork().get()
        } catch (e: Throwable) {
            Log.e(TAG, "Work ${work.request.id} (${work.request.workerClassName}) threw", e)
            ListenableWorker.Result.failure()
        }
        synchronized(lock) {
            work.worker = null
            if (work.state != WorkInfo.State.RUNNING) return // cancelled while running
            when (result) {
                is ListenableWorker.Result.Success -> {
                    work.outputData = result.outputData
                    work.state = WorkInfo.State.SUCCEEDED
                }
                is ListenableWorker.Result.Retry -> {
                    work.runAttemptCount++
                    work.state = WorkInfo.State.ENQUEUED
                    schedule(work, backoffDelay(work))
                }
                else -> {
                    work.outputData = result.outputData
                    work.state = WorkInfo.State.FAILED
                }
            }
            changed()
        }
    }

    private fun backoffDelay(work: Work): Long {
        val request = work.request
        val delay = when (request.backoffPolicy) {
            BackoffPolicy.LINEAR -> request.backoffDelayMillis * work.runAttemptCount
            BackoffPolicy.EXPONENTIAL ->
                request.backoffDelayMillis * (1L shl (work.runAttemptCount - 1).coerceAtMost(30))
        }
        return delay.coerceAtMost(WorkRequest.MAX_BACKOFF_MILLIS)
    }

    private fun changed() {
        changes.value = changes.value + 1
    }

    private fun shutdown() {
        synchronized(lock) {
            works.values.forEach { cancel(it) }
        }
        timer.shutdownNow()
    }

    companion object {
        private const val TAG = "WM-WorkManager"

        @Volatile
        private var instance: WorkManager? = null

        @JvmStatic
        fun initialize(context: Context, configuration: Configuration) {
            synchronized(this) {
                val appContext = context.applicationContext ?: context
                val current = instance
                if (current != null) {
                    check(current.appContext !== appContext) {
                        "WorkManager is already initialized."
                    }
                    current.shutdown()
                }
                instance = WorkManager(appContext, configuration)
            }
        }

        @JvmStatic
        fun getInstance(context: Context): WorkManager {
            synchronized(this) {
                val appContext = context.applicationContext ?: context
                val current = instance
                if (current != null && current.appContext === appContext) return current
                check(appContext is Configuration.Provider) {
                    "WorkManager is not initialized properly. Call WorkManager.initialize() first."
                }
                initialize(appContext, appContext.workManagerConfiguration)
                return instance!!
            }
        }
    }
}
