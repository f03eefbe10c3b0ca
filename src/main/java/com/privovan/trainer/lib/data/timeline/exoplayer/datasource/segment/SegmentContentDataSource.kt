/*
 * Presents content split into segments as one readable stream. open finds the content for the
 * spec's key through the provider, records the start from the spec's f value, and returns the
 * content's own open result. Each read reuses the current IndexedDataSource, or opens one from the
 * content at the current position, and then advances position by the result.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource.segment

import android.net.Uri

import com.privovan.trainer.lib.data.timeline.exoplayer.datasource.IndexedDataSource

import java.io.IOException
import java.io.InterruptedIOException

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener

/**
 * Reads segmented content found by the data spec key, opening the data source
 * of the segment at the current position as reading goes on.
 */
class SegmentContentDataSource(private val contentProvider: SegmentedContentProvider) : DataSource {

    private var segmentedContent: SegmentedContent? = null
    private var position = 0L

    private var currentDataSource: IndexedDataSource? = null

    override fun addTransferListener(transferListener: TransferListener) = Unit

    override fun getUri(): Uri? {
        return null
    }

    override fun getResponseHeaders(): Map<String, List<String>> {
        return emptyMap()
    }

    override fun open(dataSpec: DataSpec): Long {
        val key = dataSpec.key
        if (key == null) {
            throw IOException("DataSpec.key must not be null with SegmentedContent")
        } else {
            position = dataSpec.position
            segmentedContent = contentProvider.find(key)

            return segmentedContent!!.open(dataSpec)
        }
    }

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        if (readLength == 0) {
            return 0
        }
        requireNotNull(segmentedContent) {
            "DataSource.open must be called before DataSource.read"
        }
        // Once the segment has delivered every byte it opened with, it is closed here, so this
        // read opens the next segment at the advanced position.
        if (currentDataSource?.bytesRemaining == 0L) {
            closeCurrentDataSource()
        }

        val dataSource = currentDataSource ?: try {
            segmentedContent!!.openSegmentDataSource(position)
                .also {
                    currentDataSource = it
                }
        } catch (error: InterruptedException) {
            // Interruption during opening is rethrown as InterruptedIOException, which callers
            // handle as an I/O failure.
            throw InterruptedIOException()
        }

        return dataSource
            .read(buffer, offset, readLength)
            .also {
                position += it
            }
    }

    private fun closeCurrentDataSource() {
        try {
            currentDataSource?.close()
        } finally {
            currentDataSource = null
        }
    }

    override fun close() {
        closeCurrentDataSource()
        // segmentedContent is kept; the next open replaces it and sets position again.
        position = 0
    }
}
