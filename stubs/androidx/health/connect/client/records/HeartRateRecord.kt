// Stand-in for Health Connect's androidx.health.connect.client.records.HeartRateRecord and its
// Sample.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant
import java.time.ZoneOffset

class HeartRateRecord(
    override val startTime: Instant,
    override val startZoneOffset: ZoneOffset?,
    override val endTime: Instant,
    override val endZoneOffset: ZoneOffset?,
    val samples: List<Sample>,
    override val metadata: Metadata = Metadata(),
) : IntervalRecord {
    class Sample(val time: Instant, val beatsPerMinute: Long)
}
