/*
 * Runs one of two suspend actions picked by the constructor. The tree constructor waits
 * delayMillis, then reports the error and the dropped-record count to Timber and to every error
 * listener. The bitmap constructor reuses delayMillis for the timestamp, stores the size computed
 * by a() on b, passes the frame on, and logs any exception instead of rethrowing it.
 */
package com.privovan.logging.offline

import android.graphics.Bitmap
import android.util.Log
import com.privovan.logging.LoggingException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import timber.log.Timber

class DelayedErrorCoroutine private constructor(
    private val mode: Int,
    val delayMillis: Long,
    val owner: Any,
    val payload: Any?
) : suspend (CoroutineScope) -> Unit {

    constructor(delayMillis: Long, tree: TimberFileTree, error: Exception) : this(0, delayMillis, tree, error)

    constructor(pipeline: d.g_2, bitmap: Bitmap, timestamp: Long) : this(1, timestamp, pipeline, bitmap)

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> run()
            else -> runBitmap()
        }
    }

    private fun runBitmap() {
        val bitmap = payload as Bitmap
        val g = owner as d.g_2
        val sized = g.b
        try {
            val (bW, bH) = g.a(bitmap.width, bitmap.height)
            sized.e = bW
            sized.f = bH
            sized.b(delayMillis, bitmap)
        } catch (e: Exception) {
            Log.e("VisionPipelineImpl", "Error processing external frame: ${e.message}", e)
        }
    }

    private suspend fun run() {
        val e = payload as Exception
        val tree = owner as TimberFileTree
        // delay suspends without blocking a thread, so cancellation during the wait skips the
        // report entirely.
        delay(delayMillis)
        // getAndSet reads and resets the count in one call, so drops recorded afterwards go into
        // the next report.
        val dropped = tree.droppedRecords.getAndSet(0)
        Timber.tag("TimberFileTree").e(e, "log writer error: delayed for $delayMillis ms; dropped log records: $dropped")
        tree.errorListeners.forEach { it(LoggingException("delayMillis=$delayMillis; droppedRecords=$dropped", e)) }
    }
}
