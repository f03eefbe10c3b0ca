/*
 * Accumulates the bytes that Media3 reports as arriving over the network, for telemetry. The
 * transferListener object is handed to a data source, whose onBytesTransferred calls all add into
 * one shared atomic counter, and getTotalRxBytes reads that counter at any time. The total only
 * grows and is never reset, so a per-interval figure means subtracting two readings.
 */
package com.privovan.timelineplayer.video.telemetry

import java.util.concurrent.atomic.AtomicLong

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener

/**
 * Collects network telemetry from OkHttp's data source.
 *
 * Exposes a [TransferListener] that can be attached to the OkHttpDataSource, so that
 * data transfers are reported to this class.
 *
 * It uses an AtomicLong to safely track the total number of bytes received in a
 * thread-safe manner, as network operations occur on a background thread.
 */
class OkHttpStatsCollector {
    // Thread-safe counter for the total number of bytes downloaded.
    private val receivedBytes = AtomicLong(0)

    /**
     * A [TransferListener] that counts all bytes transferred over the network.
     */
    val transferListener: TransferListener = object : TransferListener {
        override fun onBytesTransferred(
            source: DataSource,
            dataSpec: DataSpec,
            isNetwork: Boolean,
            bytesTransferred: Int
        ) {
            // We only care about bytes transferred over the network, not from a local cache.
            if (isNetwork) {
                // addAndGet lets callbacks on different loader threads add without losing counts,
                // and widening each Int chunk to Long lets the total pass the Int limit of about
                // 2.1 GB.
                receivedBytes.addAndGet(bytesTransferred.toLong())
            }
        }
        // The following methods are part of the TransferListener interface but are not
        // required for our specific telemetry collection.
        override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}
        // With start and end ignored there are no per-transfer figures; only the running sum
        // exists.
        override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}
        override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}
    }

    /**
     * Gets the total number of bytes received over the network.
     *
     * @return The total bytes received.
     */
    fun getTotalRxBytes(): Long = receivedBytes.get()
}
