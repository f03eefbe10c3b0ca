/*
 * After the given delay, logs the error once and notifies each listener of the tree, reporting the
 * dropped-record count.
 */
package com.privovan.logging.offline

import com.privovan.logging.LoggingException
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Reporter of delayed error.
 */
internal class DelayedErrorReporter(
    private val delayMillis: Long,
    private val tree: TimberFileTree,
    private val error: Exception
) {
    suspend fun run() {
        delay(delayMillis)

        // The atomic read-and-reset means later drops count toward the next report.
        val droppedRecords = tree.droppedRecords.getAndSet(0)

        Timber.tag("TimberFileTree")
            .e(error, "log writer error: delayed for $delayMillis ms; dropped log records: $droppedRecords")

        tree.errorListeners.forEach {
            it(LoggingException("delayMillis=$delayMillis; droppedRecords=$droppedRecords", error))
        }
    }
}
