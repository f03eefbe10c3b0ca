package com.privovan.logging.offline

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.SystemClock
import com.privovan.logging.firehose.LogLevel
import com.privovan.logging.firehose.LogRecord
import java.io.Closeable
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import timber.log.Timber

/**
 * A Timber.Tree implementation which buffers log records in a sink file and flushes them into a
 * rolling file in external storage.
 *
 * To request a flush, construct an intent with the flush filter and an extra with the sender package
 * name:
 * <pre>
 * {@code
 * Intent flushIntent = new Intent(TimberFileTree.ACTION_FLUSH);
 * flushIntent.putExtra(TimberFileTree.EXTRA_SENDER_PACKAGE_NAME, packageName);
 * context.sendBroadcast(flushIntent);
 * }
 * </pre>
 *
 * The associated TimberFileTree instance will receive the intent via a broadcast
 * intent and, if the caller's package name is included as an extra, send a
 * [ACTION_FLUSH_COMPLETED] broadcast restricted to that application on completion.
 * The response carries this application's package name in [EXTRA_SENDER_PACKAGE_NAME].
 * Without the extra, no response is sent.
 */
class TimberFileTree @JvmOverloads constructor(
    private val context: Context,
    private val bufferDirectory: File = File(context.filesDir, "offline-logs")
) : Timber.Tree(), Closeable {

    companion object {
        private const val TAG = "TimberFileTree"

        /** Action name of the inbound broadcast which requests a flush of buffered logs.  */
        const val ACTION_FLUSH: String = "com.privovan.trainer.ACTION_FLUSH_LOGS"

        /** Action name for outbound intent dispatched after logs were flushed.  */
        const val ACTION_FLUSH_COMPLETED: String = "com.privovan.trainer.ACTION_FLUSH_COMPLETED"

        /**
         * Intent extra containing a package name. This extra is optional on inbound flush requests and
         * is used to direct the response.
         */
        const val EXTRA_SENDER_PACKAGE_NAME: String = "com.privovan.trainer.EXTRA_SENDER_PACKAGE_NAME"
    }

    /**
     * The minimum log record priority to log. Messages with lesser priority will be dropped (i.e.,
     * will not be serialized to local storage).
     */
    @Volatile
    var minLogLevel: LogLevel = LogLevel.DEBUG

    @Volatile
    @JvmField
    internal var rollingFile: RollingFile? = null

    internal val scope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val backoff =
        Backoff(TimeUnit.SECONDS.toMillis(1), TimeUnit.SECONDS.toMillis(60))

    internal val errorListeners: CopyOnWriteArrayList<(Throwable) -> Unit> =
        CopyOnWriteArrayList()

    private val logRecordCounter = MutableStateFlow(0)
    internal val droppedRecords = AtomicInteger(0)

    private val actionQueue =
        Channel<(LogSink) -> Unit>(Channel.UNLIMITED)

    /**
     * Set of substrings; a log message containing any of them is replaced by "Filtered message".
     * Empty by default.
     */
    val filterBySubstring: CopyOnWriteArraySet<String> = CopyOnWriteArraySet()

    internal var realtimeClock: () -> Long =
        SystemClock::elapsedRealtime

    init {
        scope.launch { processActionQueue() }
        scope.launch { flushPeriodically() }
        scope.launch { watchFlushBroadcast() }
    }

    public override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority >= minLogLevel.priority
    }

    public override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val modifiedMessage: String
        if (filterBySubstring.isNotEmpty()) {
            var filtered = false
            for (s in filterBySubstring) {
                if (message.contains(s)) {
                    filtered = true
                    break
                }
            }
            modifiedMessage = if (filtered) {
                "Filtered message"
            } else {
                message
            }
        } else {
            modifiedMessage = message
        }
        val realtimeNanos = realtimeClock()
        val record = LogRecord(
            logger = tag,
            message = modifiedMessage,
            priority = priority,
            throwable = t,
            elapsedRealtime = realtimeNanos
        )
        executeAsync { sink ->
            if (!shouldDropLogRecord()) {
                sink.add(record)
                logRecordCounter.value = logRecordCounter.value + 1
            }
        }
    }

    /**
     * Creates the rolling file in `offline-logs/<package name>` below the given directory. May only
     * be called once.
     */
    @JvmOverloads
    fun initRollingFile(
        storageSizeBytes: Long = 1048576L,
        externalStorageDirectory: File = Environment.getExternalStorageDirectory()
    ) {
        require(rollingFile == null) { "rolling file was already initialized" }
        val outputDirectory =
            File(externalStorageDirectory, "offline-logs/" + context.packageName)
        rollingFile = RollingFile(
            outputDirectory,
            bufferDirectory,
            storageSizeBytes / 10,
            11,
            "offline-log-{}"
        )
    }

    /**
     * Registers a callback which is invoked when an error occurs while processing queued actions.
     */
    fun doOnError(errorListener: (Throwable) -> Unit) {
        errorListeners.add(errorListener)
    }

    /**
     * Flushes the buffered log records and waits until the rolling file, if initialized, has been
     * flushed.
     */
    suspend fun flush() {
        Timber.tag(TAG).i("Flush requested")
        execute { sink -> sink.flush(rollingFile) }
        rollingFile?.awaitFlush()
        Timber.tag(TAG).i("Flush completed")
    }

    /** Blocking variant of [flush].  */
    fun flushBlocking() {
        runBlocking {
            flush()
        }
    }

    override fun close() {
        actionQueue.close()
        // Wait for the remaining work of the scope to finish.
        runBlocking {
            scope.coroutineContext[Job]?.join()
        }
    }

    /**
     * Enqueues an action for the action queue and suspends until it has run. Returns immediately if
     * the queue is closed.
     *
     * @param action action to execute.
     */
    private suspend fun execute(action: (LogSink) -> Unit): Unit =
        suspendCoroutine { continuation ->
            val result = actionQueue.trySend { sink ->
                try {
                    action(sink)
                } finally {
                    continuation.resume(Unit)
                }
            }
            if (result.isClosed) {
                continuation.resume(Unit)
            }
        }

    /**
     * Enqueues an action for the action queue without waiting for it.
     *
     * @param action action to execute.
     */
    private fun executeAsync(action: (LogSink) -> Unit) {
        actionQueue.trySend(action)
    }

    internal suspend fun flushPeriodically() {
        logRecordCounter.collect {
            delay(1000)
            execute { sink -> sink.flush(rollingFile) }
        }
    }

    suspend fun watchFlushBroadcast() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                scope.launch {
                    handleFlushIntent(intent)
                }
            }
        }
        val filter = IntentFilter(ACTION_FLUSH)
        context.registerReceiver(receiver, filter)
        try {
            awaitCancellation()
        } finally {
            context.unregisterReceiver(receiver)
        }
    }

    suspend fun handleFlushIntent(intent: Intent) {
        val senderPackageName = intent.getStringExtra(EXTRA_SENDER_PACKAGE_NAME)
        Timber.tag(TAG).i("Flush requested from $senderPackageName")
        flush()
        if (senderPackageName != null) {
            val completedIntent = Intent(ACTION_FLUSH_COMPLETED)
            completedIntent.setPackage(senderPackageName)
            completedIntent.putExtra(EXTRA_SENDER_PACKAGE_NAME, context.packageName)
            context.sendBroadcast(completedIntent)
        }
    }

    private fun shouldDropLogRecord(): Boolean {
        while (true) {
            val count = droppedRecords.get()
            if (count == 0) {
                return false
            }

            if (droppedRecords.compareAndSet(count, count + 1)) {
                return true
            }
        }
    }

    suspend fun processActionQueue() {
        var logSink = LogSink(File(bufferDirectory, "sink.txt"))
        // The loop ends once the queue has been closed by close().
        for (action in actionQueue) {
            try {
                action(logSink)
            } catch (e: Exception) {
                logSink.close()
                // Start dropping records after an error.
                droppedRecords.set(1)
                val errorDelay = backoff.onError()
                scope.launch {
                    errorListeners.forEach { listener -> listener(e) }
                    delay(errorDelay)
                    droppedRecords.set(0)
                }
            }
        }
        logSink.close()
        scope.cancel()
    }
}
