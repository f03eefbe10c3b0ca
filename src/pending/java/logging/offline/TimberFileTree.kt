/*
 * Writes Timber log records as JSON lines into a buffer file and hands full buffers to a
 * RollingFile. Every write, flush and roll of the buffer file is an action sent to one unlimited
 * channel and run in order by a single consumer coroutine on the IO dispatcher. Three coroutines
 * start at construction: the consumer, a periodic flusher woken by each written record, and a
 * receiver for flush broadcasts. Until initRollingFile is called, rolls leave data in the buffer,
 * and close closes the channel and blocks until the scope's job has ended.
 */
package logging.offline

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import com.privovan.logging.firehose.LogLevel
import com.privovan.logging.firehose.LogRecord
import com.app.logging.WriterError
import java.io.Closeable
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.text.contains
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okio.BufferedSink
import okio.buffer
import okio.sink
import timber.log.Timber

internal class TimberFileTree(
  private val context: Context,
  private val bufferDirectory: File,
) : Timber.Tree(), Closeable {

  @Volatile private var rollingFile: RollingFile? = null

  private val scope = CoroutineScope(Job() + Dispatchers.IO)

  private val backoff: Backoff = Backoff(TimeUnit.SECONDS.toMillis(1), TimeUnit.SECONDS.toMillis(60))

  private val listeners = CopyOnWriteArrayList<(WriterError) -> Unit>()

  /**
   * Incremented after every written record, and flushPeriodically treats each new value as a sign
   * that new data exists.
   */
  private val droppedCount = MutableStateFlow(0)

  /**
   * Zero while writing normally. A positive value means a writer error is pending and counts
   * records dropped since then, starting at 1.
   */
  private val droppedRecords = AtomicInteger()

  private val actionQueue = Channel<(BufferSink) -> Unit>(Channel.UNLIMITED)

  @Volatile private var minLevel: LogLevel = LogLevel.DEBUG

  private var clock: () -> Long = SystemClock::elapsedRealtime

  private val filters = CopyOnWriteArraySet<String>()

  init {
    scope.launch { watchFlushBroadcast() }
    scope.launch { flushPeriodically() }
    scope.launch { processActionQueue() }
  }

  private fun offerSinkAction(action: (BufferSink) -> Unit) {
    // With an unlimited channel, trySend fails only once the channel is closed, and then the
    // action is silently dropped.
    actionQueue.trySend(action)
  }

  // Suspends until the queued action has run; returns at once if the queue is closed.
  private suspend fun enqueueSinkAction(action: (BufferSink) -> Unit) {
    suspendCoroutine<Unit> { continuation ->
      actionQueue.trySend { sink ->
        try {
          action(sink)
          continuation.resume(Unit)
        } catch (error: Throwable) {
          continuation.resumeWithException(error)
          // Rethrown so that processActionQueue also sees the failure and starts its backoff.
          throw error
        }
      }.onFailure { continuation.resume(Unit) }
    }
  }

  private suspend fun flushPeriodically() {
    // A StateFlow conflates values, so records written during the delay wake this loop once. With
    // steady logging the buffer is flushed about once a second, and also once at start for the
    // initial 0.
    droppedCount.collect {
      delay(1_000)
      enqueueSinkAction { sink ->
        sink.flush()
        // length reads the file on disk, so the flush just before it makes the buffered bytes
        // count. For example, 300,000 bytes on disk rolls the buffer.
        if (sink.length() > 256_000) {
          rollingFile?.let { sink.rollInto(it) }
        }
      }
    }
  }

  private suspend fun processActionQueue() {
    val sink = BufferSink(File(bufferDirectory, "sink.txt"))
    for (action in actionQueue) {
      try {
        action(sink)
      } catch (e: Exception) {
        sink.close()
        droppedRecords.set(1)

        val nextDelay = backoff.nextDelay()
        scope.launch {
          delay(nextDelay)

          // Ends the pending state, so records logged after the delay are written again. The
          // reported count includes the initial 1.
          val droppedCount = droppedRecords.getAndSet(0)
          Timber.tag("TimberFileTree").e(e, "log writer error: delayed for $nextDelay ms; dropped log records: $droppedCount")
          listeners.forEach { listener ->
            listener(WriterError("delayMillis=$nextDelay; droppedRecords=$droppedCount", e))
          }
        }
      }
    }
    // The loop ends only when close closes the channel. Cancelling the scope then also ends the
    // watcher and the flusher, so the join in close can return.
    sink.close()
    scope.cancel()
  }

  // While a writer error is pending, counts the record as dropped and reports true.
  private fun incrementIfPending(): Boolean {
    // Retries because the backoff coroutine may reset the counter to 0 between the read and the
    // update. Once it is 0, the record is written.
    while (true) {
      val current = droppedRecords.get()
      if (current == 0) return false
      if (droppedRecords.compareAndSet(current, current + 1)) return true
    }
  }

  private suspend fun watchFlushBroadcast() {
    val receiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        scope.launch { handleFlushIntent(intent) }
      }
    }
    context.registerReceiver(receiver, IntentFilter(ACTION_FLUSH_LOGS))
    try {
      awaitCancellation()
    } finally {
      context.unregisterReceiver(receiver)
    }
  }

  private suspend fun handleFlushIntent(intent: Intent) {
    val senderPackageName = intent.getStringExtra("com.privovan.trainer.EXTRA_SENDER_PACKAGE_NAME")
    Timber.tag("TimberFileTree").i("Flush requested from $senderPackageName")
    flush()
    // A completion broadcast is sent only when the request named a sender, and only to that
    // package.
    if (senderPackageName != null) {
      val resultIntent = Intent("com.privovan.trainer.ACTION_FLUSH_COMPLETED").apply {
        setPackage(senderPackageName)
        putExtra("com.privovan.trainer.EXTRA_SENDER_PACKAGE_NAME", context.packageName)
      }
      context.sendBroadcast(resultIntent)
    }
  }

  override fun close() {
    actionQueue.close()
    runBlocking {
      scope.coroutineContext.job.join()
    }
  }

  suspend fun flush() {
    Timber.tag("TimberFileTree").i("Flush requested")
    // Suspends until the consumer has rolled the current buffer, and only then waits on the
    // rolling file itself.
    enqueueSinkAction { sink -> rollingFile?.let { sink.rollInto(it) } }
    rollingFile?.awaitFlush()
    Timber.tag("TimberFileTree").i("Flush completed")
  }

  fun initRollingFile(
    totalBytes: Long,
    externalStorageDirectory: File
  ) {
    // May be called once. A second call throws IllegalArgumentException.
    require(rollingFile == null) { "rolling file was already initialized" }
    val logDirectory = File(externalStorageDirectory, "offline-logs/${context.packageName}")
    // Eleven files of a tenth of totalBytes each, so a totalBytes of 100 MB gives 10 MB per file.
    this.rollingFile = RollingFile(
      directory = logDirectory,
      tempDirectory = bufferDirectory,
      maxBytes = totalBytes / 10,
      maxFiles = 11,
      fileNameFormat = FILE_PREFIX,
    )
  }

  override fun isLoggable(tag: String?, priority: Int): Boolean {
    return priority >= minLevel.priority
  }

  override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
    // A message containing any filter string is replaced whole, not just the matching part.
    val filteredMessage = if (filters.any { filter -> message.contains(filter) }) {
      "Filtered message"
    } else {
      message
    }

    val record = LogRecord(
      elapsedRealtime = clock(),
      logger = tag,
      message = filteredMessage,
      priority = priority,
      throwable = t,
    )
    // The record and its clock reading are taken on the calling thread, but the JSON is written
    // later by the consumer.
    offerSinkAction { sink ->
      if (incrementIfPending()) return@offerSinkAction
      sink.write {
        val json = record.toJson(maxMessageLength = 10_000, maxThrowableLength = 10_000)
        json.writeTo(it)
        it.writeUtf8("\n")
      }
      droppedCount.value = droppedCount.value + 1
    }
  }

  private class BufferSink(private val sinkFile: File) {

    private var writer: BufferedSink? = null

    fun write(writer: (BufferedSink) -> Unit) {
      val sink = this.writer ?: run {
        sinkFile.parentFile?.mkdirs()
        sinkFile.ensureExists()
        sinkFile.sink().buffer().also { this.writer = it }
      }
      writer(sink)
    }

    fun rollInto(rollingFile: RollingFile) {
      // Closing first writes out the buffered bytes, so the length check and the handed-over file
      // are complete. Empty buffers are not rolled.
      close()
      if (length() != 0L) {
        rollingFile.addFile(sinkFile)
      }
    }

    fun close() {
      // Close errors are ignored. writer becomes null in every case, so the next write opens the
      // file again.
      runCatching { writer?.close() }
      writer = null
    }

    fun flush() {
      writer?.flush()
    }

    fun length(): Long {
      return sinkFile.length()
    }
  }

  companion object {
    private const val ACTION_FLUSH_LOGS = "com.privovan.trainer.ACTION_FLUSH_LOGS"
    private const val FILE_PREFIX = "offline-log-{}"
  }

}
