/*
 * Wraps another data source and forwards every call to it except getResponseHeaders, which always
 * returns an empty map. open sets position from the spec's f value and stores the upstream's
 * returned length in bytesRemaining. Each positive read then advances position and shrinks
 * bytesRemaining by the byte count.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource

import android.net.Uri

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener

/**
 * Wraps an upstream data source and tracks the current read position
 * and the number of bytes left in the opened range.
 */
class IndexedDataSource(private val upstream: DataSource) : DataSource {
    var bytesRemaining: Long = 0L
        private set
    var position: Long = 0L
        private set

    override fun addTransferListener(transferListener: TransferListener) =
        upstream.addTransferListener(transferListener)

    override fun close() = upstream.close()

    override fun getResponseHeaders(): Map<String, List<String>> = emptyMap()

    override fun getUri(): Uri? = upstream.getUri()

    override fun open(dataSpec: DataSpec): Long {
        position = dataSpec.position
        return upstream.open(dataSpec)
            .also {
                bytesRemaining = it
            }
    }

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        return upstream.read(buffer, offset, readLength)
            .also { read ->
                if (read > 0) {
                    position += read
                    bytesRemaining -= read
                }
            }
    }
}
