/*
 * The date format of the names under which workout time-lapse recordings are saved, one instance
 * per thread because SimpleDateFormat is not thread-safe.
 */
package com.privovan.companion

import java.text.SimpleDateFormat
import java.util.Locale

class TimeLapseRecordingFileDateFormat : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US)
}
