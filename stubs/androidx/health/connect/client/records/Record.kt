// Stand-in for Health Connect's record base types (androidx.health.connect.client.records.Record,
// InstantRecord, IntervalRecord): every record has metadata; a record holds either one instant
// or a start and an end.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant
import java.time.ZoneOffset

interface Record {
    val metadata: Metadata
}

interface InstantRecord : Record {
    val time: Instant
    val zoneOffset: ZoneOffset?
}

interface IntervalRecord : Record {
    val startTime: Instant
    val startZoneOffset: ZoneOffset?
    val endTime: Instant
    val endZoneOffset: ZoneOffset?
}
