/*
 * Holds one snapshot of network, cache and playback statistics and turns it into human-readable
 * text lines for a debug display. The companion formats byte counts as short strings: sizes step
 * by 1024, rates by 1000, each picking the largest unit reached.
 */
package com.privovan.timelineplayer.video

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
        /**
         * For example, 1_572_864 reaches 1_048_576 and gives 1.5 MB; KB shows no decimals, and
         * negative values fall through to bytes.
         */
        fun formatSize(bytes: Long): String = when {
            bytes >= 1_099_511_627_776L -> String.format("%.1f TB", bytes / 1_099_511_627_776.0)
            bytes >= 1_073_741_824L -> String.format("%.1f GB", bytes / 1_073_741_824.0)
            bytes >= 1_048_576L -> String.format("%.1f MB", bytes / 1_048_576.0)
            bytes >= 1_024L -> String.format("%.0f KB", bytes / 1_024.0)
            else -> "$bytes bytes"
        }

        /**
         * For example, 2_500_000 gives 2.5 Mbps; String.format uses the default locale, so the
         * decimal mark may be a comma.
         */
        fun formatSpeed(bytes: Long): String = when {
            bytes >= 1_000_000_000L -> String.format("%.1f Gbps", bytes / 1_000_000_000.0)
            bytes >= 1_000_000L -> String.format("%.1f Mbps", bytes / 1_000_000.0)
            bytes >= 1_000L -> String.format("%.0f kbps", bytes / 1_000.0)
            else -> "$bytes bps"
        }
    }
}
