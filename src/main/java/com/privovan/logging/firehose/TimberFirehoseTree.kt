/*
 * Forwards Timber log calls at or above a level to a Kinesis Firehose handler. All handler work
 * runs on one private HandlerThread, so the handler (created on first use) and the dropped-record
 * counter are touched by a single thread. log() wraps each call in a LogRecord and posts it. A
 * caught failure opens a delay window from Backoff, during which posted records are only counted,
 * and a delayed task then reports the count. shutdown() is queued behind pending records, so those
 * reach the handler before it is shut down and the thread quits.
 */
package com.privovan.logging.firehose

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.privovan.logging.LoggingException
import com.privovan.logging.offline.Backoff
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Timber Tree implementation for logging to Kinesis Firehose.
 *
 * @param minLogLevel Minimum level to log
 * @param identityPoolId AWS identity pool id
 * @param kinesisStreamName AWS kinesis stream name
 * @param kinesisStorageSize Storage size handed to the Kinesis handler
 * @param kinesisUploadRate Upload rate handed to the Kinesis handler
 * @param errorListener Receives the errors that delayed logging
 */
public class TimberFirehoseTree(
    private val context: Context,
    minLogLevel: LogLevel = LogLevel.WARN,
    private val identityPoolId: String = "<IDENTITY_POOL_ID>",
    private val kinesisStreamName: String = "example-internal-clientlogs-stream",
    private val kinesisStorageSize: Long = 67108864L,
    private val kinesisUploadRate: Long = 10000L,
    private val errorListener: (LoggingException) -> Unit = {}
) : Timber.Tree() {

    @Volatile
    public var minLogLevel: LogLevel = minLogLevel

    // Nonzero means an error delay is pending. The value counts the record that failed plus every
    // record posted since.
    @Volatile
    private var droppedRecords = 0

    private val thread = HandlerThread("TimberFirehoseTree").apply { start() }
    private val threadHandler = Handler(thread.looper)
    private val isShutdown = AtomicBoolean()
    private val backoff = Backoff(
        initialDelayMillis = TimeUnit.SECONDS.toMillis(1),
        maxDelayMillis = TimeUnit.MINUTES.toMillis(1)
    )

    // Built lazily inside a posted task, so it is created and used only on the handler thread.
    private var kinesisHandler: KinesisFirehoseHandler? = null

    public fun shutdown() {
        threadHandler.post {
            isShutdown.set(true)
            kinesisHandler?.shutdown()
            thread.quit()
        }
    }

    public override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority >= minLogLevel.priority
    }

    public override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (isShutdown.get()) {
            throw IllegalStateException("Log messages were sent after shutdown!")
        }
        val record = LogRecord(
            logger = tag,
            priority = priority,
            message = message,
            throwable = t
        )
        // Posting keeps the caller from waiting on handler work and keeps records in call order.
        threadHandler.post {
            // While an error delay is pending, records are only counted
            if (droppedRecords != 0) {
                droppedRecords += 1
                return@post
            }

            try {
                val handler = kinesisHandler ?: KinesisFirehoseHandler(
                    context = context,
                    identityPoolId = identityPoolId,
                    kinesisStreamName = kinesisStreamName,
                    kinesisStorageSize = kinesisStorageSize,
                    kinesisUploadInterval = kinesisUploadRate,
                    errorListener = errorListener
                ).also { kinesisHandler = it }

                // If construction throws, also() never runs and kinesisHandler stays null, so the
                // next record after the delay tries to build it again.
                handler += record
            } catch (err: Exception) {
                handleError(err)
            }
        }
    }

    private fun handleError(err: Exception) {
        // Opens the drop window at 1 for the failed record. For example, if 3 more records arrive
        // before the delay ends, the report says 4.
        droppedRecords = 1

        val delay = backoff.onError()

        // Clearing the counter first lets the next posted record go to the handler again before
        // errorListener is told of the delay and count.
        threadHandler.postDelayed({
            val droppedCount = droppedRecords
            droppedRecords = 0
            Timber.tag("TimberFirehoseTree").e(
                err,
                "error: delayed for $delay ms; dropped log records: $droppedCount"
            )
            val exception = LoggingException(
                message = "delayMillis=$delay; droppedRecords=$droppedCount",
                cause = err
            )
            errorListener.invoke(exception)
        }, delay)
    }
}
