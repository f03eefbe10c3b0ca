/*
 * Stream and file helpers: joining lazily produced streams, limiting or fully skipping input,
 * writing through a RandomAccessFile, and trimming files. lastIndexOf scans a file backward in
 * chunks and backs truncateToLineFeed, which drops a trailing partial line.
 */
package com.privovan.logging.offline

import java.io.File
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.io.SequenceInputStream
import java.util.Enumeration
import kotlin.math.min

/**
 * Concatenates this sequence of streams into a single stream.
 */
internal fun Sequence<InputStream>.concat(): SequenceInputStream {
    // Streams are pulled from the sequence one at a time, only as SequenceInputStream asks for the
    // next one.
    return SequenceInputStream(object : Enumeration<InputStream> {
        private var iterator = this@concat.iterator()

        override fun hasMoreElements(): Boolean {
            try {
                return iterator.hasNext()
            } catch (e: IOException) {
                // Hand the failure on as a stream that throws it when read
                iterator = setOf(object : InputStream() {
                    override fun read(): Int {
                        throw e
                    }
                }).iterator()
                // Returning true makes SequenceInputStream take the throwing stream next, so the
                // failure surfaces when the joined stream is read.
                return true
            }
        }

        override fun nextElement(): InputStream {
            return iterator.next()
        }
    })
}

internal fun RandomAccessFile.lastIndexOf(b: Byte, startOffset: Long = length()): Long {
    var offset = startOffset
    val maxChunkSize = 8 * 1024
    // The chunk size is fixed from startOffset. It is at most 8 KiB, and 0 when startOffset is 0,
    // in which case the loop is skipped and -1 is returned.
    val chunkSize = min(offset, maxChunkSize.toLong()).toInt()
    val chunk = ByteArray(chunkSize)
    while (offset > 0L) {
        offset -= chunkSize
        // Example: from 20000 with 8192-byte chunks, reads start at 11808, 3616, then 0. The last
        // read rechecks bytes that already had no match, so the result is unchanged.
        if (offset < 0L) {
            offset = 0L
        }
        seek(offset)
        read(chunk, 0, chunkSize)
        var index = -1
        // Scanning from the chunk's end makes the first hit the last occurrence.
        for (i in chunk.size - 1 downTo 0) {
            if (b == chunk[i]) {
                index = i
                break
            }
        }
        if (index >= 0) {
            return offset + index
        }
    }
    return -1L
}

/**
 * Returns an input stream that reads no more than a limited number of bytes from this input
 * stream.
 *
 * When this [limited] instance is closed, it is the same as closing this input stream.
 */
internal fun InputStream.limited(limit: Long): FilterInputStream {
    return object : FilterInputStream(this) {
        /**
         * Bytes still allowed. Each read or skip subtracts only what it actually consumed.
         */
        private var left: Long = limit
        private var mark: Long = -1

        override fun available(): Int {
            return min(super.available().toLong(), left).toInt()
        }

        // it's okay to mark even if mark isn't supported, as reset won't work
        override fun mark(readlimit: Int) {
            super.mark(readlimit)
            // Saves the remaining budget so reset() can restore it together with the wrapped
            // stream's position.
            mark = left
        }

        override fun read(): Int {
            if (left == 0L) {
                return -1
            }
            return super.read().also {
                if (it != -1) {
                    --left
                }
            }
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            if (left == 0L) {
                return -1
            }
            // len is capped at the remaining budget, so a bulk read never passes the limit.
            return super.read(b, off, min(len.toLong(), left).toInt()).also {
                if (it != -1) {
                    left -= it
                }
            }
        }

        override fun reset() {
            super.reset()
            if (mark != -1L) {
                left = mark
                mark = -1
            }
        }

        override fun skip(n: Long): Long {
            if (left == 0L) {
                return 0
            }
            return super.skip(min(n, left)).also { left -= it }
        }

        init {
            require(limit >= 0) { "limit must be >= 0 (got: $limit)" }
        }
    }
}

/**
 * Wraps this file as an [OutputStream] that writes at the current file pointer.
 */
internal fun RandomAccessFile.outputStream(): OutputStream = object : OutputStream() {
    override fun close() {
        this@outputStream.close()
    }

    override fun write(b: Int) {
        this@outputStream.write(b)
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        this@outputStream.write(b, off, len)
    }
}

/*
 * Java's InputStream is not guaranteed to use the full amount of bytes specified, so we need a
 * helper method that keeps skipping until the full amount is skipped or the stream ends.
 *
 * @param n Amount of bytes to skip
 */
internal fun InputStream.skipFully(n: Long) {
    var toSkip = n

    while (true) {
        require(toSkip >= 0) { "n = $toSkip" }
        if (toSkip == 0L) {
            return
        }
        val bytesSkipped = skip(toSkip)
        // A zero skip may mean end of stream or just no progress. Reading one byte tells them
        // apart, and that byte counts as skipped.
        if (bytesSkipped <= 0) {
            if (read() == -1) {
                return
            }
            toSkip--
        } else if (bytesSkipped < toSkip) {
            // Example: n = 10 and a skip of 4 leave 6 for the next pass.
            toSkip -= bytesSkipped
        } else {
            return
        }
    }
}

/**
 * Truncates the file to the specified length, but only if it is currently longer than
 * that length.
 */
internal fun File.truncate(length: Long) {
    if (this.length() > length) {
        // Only shrinks; a file already at or under the length is left as is.
        RandomAccessFile(this, "rw").use { it.setLength(length) }
    }
}

/**
 * Truncates a file so that the last character in the file is a line feed
 */
internal fun File.truncateToLineFeed() {
    if (!exists()) {
        return
    }
    RandomAccessFile(this, "rw").use {
        val end = it.length()
        if (end != 0L) {
            it.seek(end - 1)
            if (it.read() != '\n'.code) {
                // Cuts just after the last line feed. With none, lastIndexOf returns -1 and the
                // file becomes empty. For example, "a\nbc" (4 bytes) keeps 2 bytes.
                it.setLength(it.lastIndexOf('\n'.code.toByte(), end) + 1)
            }
        }
    }
}
