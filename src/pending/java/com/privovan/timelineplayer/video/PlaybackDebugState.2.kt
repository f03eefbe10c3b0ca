/*
 * Holds one snapshot of network, cache and playback statistics and turns it into human-readable
 * text lines for a debug display.
 */
package com.privovan.timelineplayer.video

import java.util.Locale

data class PlaybackDebugState(
    val systemTx: Long,
    val systemRx: Long,
    val systemBandwidth: Long,
    val streamingRx: Long,
    val streamingBandwidth: Long,
    val currentCacheSize: Long,
    val currentMaxCacheSize: Long,
    val cachedDuringSession: Long,
    val cacheEvicted: Long,
    val playbackPosition: Long,
    val bufferedPosition: Long,
    val videoFramesDropped: Long,
    val videoSize: String,
    val videoSource: String,
) {
    /**
     * Built once at construction, so new values need a new snapshot. Buffered is the gap between
     * buffered and playback positions; for example, 12000 - 9500 gives 2500ms.
     */
    val debugLines: List<String> = listOf(
        "Video source: $videoSource",
        "Video size: $videoSize",
        "Frames dropped: $videoFramesDropped",
        "Buffered: ${bufferedPosition - playbackPosition}ms",
        "System TX: ${formatSize(systemTx)}",
        "System RX: ${formatSize(systemRx)}",
        "System bandwidth: ${formatSpeed(systemBandwidth)}",
        "Streaming RX: ${formatSize(streamingRx)}",
        "Streaming bandwidth: ${formatSpeed(streamingBandwidth)}",
        "Cache size: ${formatSize(currentCacheSize)}",
        "Cache max size: ${formatSize(currentMaxCacheSize)}",
        "Cached during the session: ${formatSize(cachedDuringSession)}",
        "Evicted during the session: ${formatSize(cacheEvicted)}"
    )

    companion object {
        // Formats a byte count as a human readable size.
        fun formatSize(bytes: Long): String {
            val kilobytes = bytes / 1024.0
            val megabytes = kilobytes / 1024.0
            // Picks the largest unit whose value is at least 1: 512 gives 512 B, 1536 gives 1.50
            // KB and 3145728 gives 3.00 MB. Negative counts fall to the byte branch. Locale.US
            // keeps the decimal separator a dot.
            return when {
                megabytes >= 1 -> String.format(Locale.US, "%.2f MB", megabytes)
                kilobytes >= 1 -> String.format(Locale.US, "%.2f KB", kilobytes)
                else -> "$bytes B"
            }
        }

        // Formats a byte-per-second rate as a human readable speed.
        fun formatSpeed(bytesPerSecond: Long): String = "${formatSize(bytesPerSecond)}/s"
    }
}
