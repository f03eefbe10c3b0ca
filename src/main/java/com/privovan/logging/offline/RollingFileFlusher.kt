/*
 * Moves a LogSink's active file into the tree's rolling file. Mode 0 closes the sink and
 * appends at once; any other mode flushes first and rolls only past the size limit.
 */
package com.privovan.logging.offline

import kotlin.jvm.functions.Function1

class RollingFileFlusher(val tree: TimberFileTree, val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? {
        when (mode) {
            0 -> {
                val sink = p as LogSink
                val rolled = tree.rollingFile ?: return Unit
                sink.close()
                val active = sink.file
                if (active.length() != 0L) rolled.append(active)
                return Unit
            }
        }
        // Flush the buffered output and hand the file to the rolling file once it grows past 256 000 bytes.
        val sink = p as LogSink
        val active = sink.file
        sink.bufferedSink?.flush()
        // A file of exactly 256000 bytes stays active, while 256001 bytes triggers the roll.
        if (active.length() > 256 * 1000L) {
            val rolled = tree.rollingFile ?: return Unit
            sink.close()
            if (active.length() != 0L) rolled.append(active)
        }
        return Unit
    }
}
