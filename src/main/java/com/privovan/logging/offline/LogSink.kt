/*
 * The buffer file of a TimberFileTree: each record is written to it as one JSON line, and a flush
 * hands the file over to the rolling file.
 */
package com.privovan.logging.offline

import com.privovan.logging.firehose.LogRecord
import java.io.File
import java.io.FileOutputStream
import okio.BufferedSink
import okio.buffer
import okio.sink

internal class LogSink(val file: File) {

    var bufferedSink: BufferedSink? = null

    fun add(record: LogRecord) {
        val sink = bufferedSink ?: run {
            file.parentFile?.mkdirs()
            // a line cut short by an earlier stop is dropped before appending
            file.truncateToLineFeed()
            FileOutputStream(file, true).sink().buffer().also { bufferedSink = it }
        }
        record.toLogRecordJson(maxMessageSize = 10_000, maxStackTraceSize = 10_000).toJson(sink)
        sink.writeUtf8("\n")
    }

    /** Closes the file and appends it to [rollingFile]; without a rolling file it only flushes. */
    fun flush(rollingFile: RollingFile?) {
        if (rollingFile == null) {
            bufferedSink?.flush()
            return
        }
        close()
        if (file.length() != 0L) {
            rollingFile.append(file)
        }
    }

    fun close() {
        runCatching { bufferedSink?.close() }
        bufferedSink = null
    }
}
