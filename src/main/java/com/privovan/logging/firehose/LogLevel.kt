/*
 * Maps log levels to android.util.Log priorities and resolves levels back from a name or a
 * priority.
 */
package com.privovan.logging.firehose

import android.util.Log

enum class LogLevel(val priority: Int) {
    TRACE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR);

    companion object {
        @JvmStatic
        fun fromName(name: String?, fallbackValue: LogLevel): LogLevel {
            // Case-insensitive, so "warn" gives WARN; null or unknown names give fallbackValue.
            return LogLevel.values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: fallbackValue
        }

        fun fromPriority(priority: Int): String {
            // Returns a name rather than an enum; an unmapped priority such as Log.ASSERT yields
            // "DEBUG".
            return LogLevel.values().firstOrNull { it.priority == priority }?.name ?: LogLevel.DEBUG.name
        }
    }

}
