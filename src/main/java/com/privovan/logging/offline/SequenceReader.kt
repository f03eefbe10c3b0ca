/*
 * Yields a lazy sequence of gzip streams over a span of rolling log files, oldest first. Each
 * index pairs a file sequence number with a byte offset: the start offset trims the first file and
 * the end offset bounds the last.
 */
package com.privovan.logging.offline

import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.zip.GZIPInputStream
import kotlin.sequences.SequenceScope

/**
 * Reads the log files between two indexes as gzip streams, oldest first.
 */
internal class SequenceReader(
    private val endIndex: RollingFile.Index,
    private val startIndex: RollingFile.Index,
    private val rollingFile: RollingFile
) {

    suspend fun SequenceScope<GZIPInputStream>.read() {
        // Walk back from the end index while files exist, then read them in ascending order.
        val fileSequence = endIndex.sequenceNumber downTo startIndex.sequenceNumber

        // Stops at the first missing file counting back from the end, so only the newest unbroken
        // run is read. For example, with end 5, start 3 and file 3 absent, files 4 then 5 are
        // yielded and no start offset applies.
        fileSequence
            .takeWhile { rollingFile.getFile(it).isFile }
            .asReversed()
            .forEach {
                val file = rollingFile.getFile(it)
                val startByteCount = if (it == startIndex.sequenceNumber) startIndex.byteCount else 0L
                val endByteCount = if (it == endIndex.sequenceNumber) endIndex.byteCount else file.length()

                // Empty or inverted byte ranges yield nothing.
                if (endByteCount - startByteCount <= 0) {
                    return@forEach
                }

                val fileInputStream = try {
                    FileInputStream(file)
                } catch (_: FileNotFoundException) {
                    return@forEach
                }

                // Once yielded, the consumer owns the stream and must close it; here it is closed
                // only if skipping or wrapping fails.
                try {
                    val baseInputStream = if (it == endIndex.sequenceNumber) {
                        fileInputStream.limited(endIndex.byteCount)
                    } else {
                        fileInputStream
                    }

                    if (startByteCount > 0) {
                        baseInputStream.skipFully(startByteCount)
                    }
                    yield(GZIPInputStream(baseInputStream))
                } catch (e: IOException) {
                    fileInputStream.close()
                    throw e
                }
            }
    }
}
