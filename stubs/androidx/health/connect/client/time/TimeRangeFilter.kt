// Stand-in for Health Connect's androidx.health.connect.client.time.TimeRangeFilter: an open or
// closed range of instants; a record lies in it when it starts at or after the start and ends
// before the end.
package androidx.health.connect.client.time

import java.time.Instant

class TimeRangeFilter private constructor(val startTime: Instant?, val endTime: Instant?) {
    internal fun contains(recordStart: Instant, recordEnd: Instant): Boolean =
        (startTime == null || !recordStart.isBefore(startTime)) &&
            (endTime == null || recordEnd.isBefore(endTime))

    companion object {
        @JvmStatic fun between(startTime: Instant, endTime: Instant) = TimeRangeFilter(startTime, endTime)

        @JvmStatic fun before(endTime: Instant) = TimeRangeFilter(null, endTime)

        @JvmStatic fun after(startTime: Instant) = TimeRangeFilter(startTime, null)
    }
}
