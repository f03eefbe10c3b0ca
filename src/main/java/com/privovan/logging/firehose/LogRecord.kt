/*
 * Holds one log event and turns it into the serializable LogRecordJson form. The defaults are
 * Kotlin default arguments, so the wall time, monotonic clock, context snapshot, component and
 * thread name are all read when the record is constructed. Building the record on the logging
 * thread therefore stamps that thread, not whichever one later serializes it.
 */
package com.privovan.logging.firehose

import android.os.SystemClock

import java.util.Date

/**
 * The internal representation of a log record
 */
internal data class LogRecord(
    val timestamp: Date = Date(),
    val elapsedRealtime: Long = SystemClock.elapsedRealtime(),
    val context: LogContext.Snapshot = LogContext.snapshot,
    val component: String? = LogContext.component(),
    val thread: String? = Thread.currentThread().name,
    val logger: String? = null,
    val message: String? = null,
    val priority: Int = 0,
    val throwable: Throwable? = null
) {

    // Keeps the first [size] characters and marks the cut with a leading ellipsis
    private fun ellipsize(input: String, size: Int): String =
        if (input.length > size) "\u2026" + input.substring(0, size) else input

    /**
     * Flattens the context snapshot into fields and caps the text: with the default 1024, a
     * 1500-character message becomes the ellipsis plus its first 1024 characters, 1025 in all. A
     * null message or throwable stays null, and the priority becomes a severity string.
     */
    fun toLogRecordJson(maxMessageSize: Int = 1024, maxStackTraceSize: Int = 4096): LogRecordJson =
        LogRecordJson(
            timestamp = timestamp,
            source = context.source,
            appName = context.appName,
            appVersion = context.appVersion,
            component = component,
            deviceId = context.deviceId,
            environmentName = context.environmentName,
            externalIp = context.externalIp,
            localIp = context.localIp,
            logger = logger,
            message = message?.let { ellipsize(it, maxMessageSize) },
            severity = LogLevel.fromPriority(priority),
            thread = thread,
            username = context.anonymizedUsername,
            stacktrace = throwable?.stackTraceToString()?.let { ellipsize(it, maxStackTraceSize) },
            pid = context.pid,
            elapsedRealtime = elapsedRealtime
        )
}
