/*
 * Wraps another Timber tree and drops repeated log lines once a key has been logged too often
 * within a time window. Each message maps to a key made of the tag plus either a fixed WebRTC/STUN
 * category or the full text, and that category also picks the per-window limit. The first rejected
 * line in a window sends one warning through the base tree, and later rejected lines are dropped
 * silently until the window expires.
 */
package com.privovan.companion.logging

import android.util.Log
import com.privovan.logging.offline.TimberFileTree
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber.Tree

class RateLimitedTimberTree(
    private val baseTree: Tree,
    private val rateLimitWindowMs: Long = 60_000L, // 1 minute default
    private val defaultMaxLogsPerWindow: Int = 10,
    private val webrtcMaxLogsPerWindow: Int = 1, // Special limit for WebRTC/STUN messages
) : Tree() {

    /**
     * Maps each key to a pair of window start in epoch milliseconds and lines counted in that
     * window; entries are removed by clearRateLimits, and expired ones whenever a new key arrives.
     */
    private val logCounts = ConcurrentHashMap<String, Pair<Long, Int>>()

    public override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val key = generateKey(tag, message)
        val maxLogsForThisMessage = getMaxLogsForMessage(message)

        if (shouldLog(key, maxLogsForThisMessage)) {
            // message already holds the stack trace Timber appended for t; a file tree takes the
            // tag and t as given, another tree logs message as it is.
            if (baseTree is TimberFileTree) {
                if (baseTree.isLoggable(tag, priority)) baseTree.log(priority, tag, message, t)
            } else {
                baseTree.log(priority, t, message)
            }
        }
    }

    /**
     * Checks run in order, so a message containing both "STUN ping" and "WebRTC" gets
     * stun_ping_general. A null tag becomes the text "null" in the key.
     */
    private fun generateKey(tag: String?, message: String): String {
        val normalizedMessage = when {
            message.contains("Failed to send STUN ping") -> "stun_ping_failure"
            message.contains("STUN") && message.contains("ping") -> "stun_ping_general"
            message.contains("ICE connection") -> "ice_connection_error"
            message.contains("WebRTC") -> "webrtc_general"
            message.contains("srflx:udp") -> "stun_reflexive_candidate"
            else -> message
        }
        return "$tag:$normalizedMessage"
    }

    private fun getMaxLogsForMessage(message: String): Int {
        return when {
            message.contains("Failed to send STUN ping") -> webrtcMaxLogsPerWindow
            message.contains("STUN") && message.contains("ping") -> webrtcMaxLogsPerWindow
            message.contains("ICE connection") -> webrtcMaxLogsPerWindow
            message.contains("WebRTC") -> webrtcMaxLogsPerWindow
            message.contains("srflx:udp") -> webrtcMaxLogsPerWindow
            else -> defaultMaxLogsPerWindow
        }
    }

    /**
     * Example with a limit of 1: the first call finds no entry, starts a window at now with count
     * 0, and logs with count 1. The second call hits count == limit, stores 2, warns and returns
     * false. The third returns false silently. Once more than rateLimitWindowMs has passed, the
     * window restarts at count 1.
     */
    private fun shouldLog(key: String, maxLogsForThisMessage: Int): Boolean {
        val currentTime = System.currentTimeMillis()
        val entry = logCounts[key] ?: run {
            logCounts.entries.removeAll { currentTime - it.value.first > rateLimitWindowMs }
            Pair(currentTime, 0)
        }
        val windowStart = entry.first
        val count = entry.second

        // Check if we need to start a new window
        if (currentTime - windowStart > rateLimitWindowMs) {
            logCounts[key] = Pair(currentTime, 1)
            return true
        }

        // Check if we're under the limit for this window
        if (count < maxLogsForThisMessage) {
            logCounts[key] = Pair(windowStart, count + 1)
            return true
        }

        // Log rate limit message once per window (only when we hit the limit)
        if (count == maxLogsForThisMessage) {
            logCounts[key] = Pair(windowStart, count + 1)
            baseTree.log(
                Log.WARN,
                "RateLimit: Rate limiting logs for key: $key ($maxLogsForThisMessage logs per ${rateLimitWindowMs / 1000}s)"
            )
        }

        return false
    }

    fun clearRateLimits() {
        logCounts.clear()
    }
}
