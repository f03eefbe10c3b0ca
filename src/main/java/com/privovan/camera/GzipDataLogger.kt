/*
 * Appends UTF-8 text to a gzip-compressed file through a buffered okio sink opened at
 * construction, flushing after every write. close flushes, then closes the sink.
 */
package com.privovan.camera

import java.io.File
import java.io.FileNotFoundException
import okio.buffer
import okio.gzip
import okio.sink

class GzipDataLogger @Throws(FileNotFoundException::class) constructor(
    override val outputFile: File,
) : DataLogger {

    private val outputSink = outputFile.sink().gzip().buffer()

    override fun close() {
        outputSink.flush()
        outputSink.close()
    }

    override val isClosed: Boolean
        get() = !outputSink.isOpen()

    override fun write(str: String) {
        // Writing after close throws IllegalArgumentException instead of an okio error.
        require(!isClosed) {
            "Can't write to closed logger"
        }
        outputSink.writeString(str, Charsets.UTF_8)
        outputSink.flush()
    }
}
