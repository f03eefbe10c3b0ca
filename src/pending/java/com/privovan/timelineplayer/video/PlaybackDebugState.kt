/*
 * Formats byte counts as short strings: sizes step by 1024, rates by 1000, each picking the
 * largest unit reached.
 */
package com.privovan.timelineplayer.video

class PlaybackDebugState {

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
