/*
 * Moves pending input files into gzip-compressed output. Files already on disk are queued oldest
 * first; each queued file is then compressed onto the current output position and deleted. Returns
 * at once if there is no input directory.
 */
package com.privovan.logging.offline

import timber.log.Timber

/**
 * Consumes the [RollingFile.appendQueue] by compressing and appending each file to the output file.
 */
internal suspend fun RollingFile.compressAppendQueue() {
    if (inputDirectory == null) {
        return
    }
    val files = inputDirectory
        .listFiles { _, name -> name.startsWith(inputFilePrefix) }
        .orEmpty()
        .sortedBy { it.lastModified() }

    for (file in files) {
        // Counts the queued file; undone if it could not be queued.
        with(RollingFile) { appendQueueSize.increment() }
        if (appendQueue.trySend(file).isFailure) {
            with(RollingFile) { appendQueueSize.decrement() }
        }
    }

    // Loops until the queue is closed. A failing file is logged and stays on disk, but it is still
    // removed from the count.
    for (file in appendQueue) {
        try {
            val position = getAppendPosition()
            // The new position keeps the sequence number and takes the byte count that writeGzip
            // returns.
            commitWrite(position.copy(byteCount = writeGzip(file, getFile(position.sequenceNumber), position.byteCount)))
            file.delete()
        } catch (ex: Exception) {
            Timber.tag("RollingFile").e(ex, "error while writing compressed file")
        }
        with(RollingFile) { appendQueueSize.decrement() }
    }
}
