// Stand-in for Health Connect's androidx.health.connect.client.records.HeightRecord.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Length
import java.time.Instant
import java.time.ZoneOffset

class HeightRecord(
    override val time: Instant,
    override val zoneOffset: ZoneOffset?,
    val height: Length,
    override val metadata: Metadata = Metadata(),
) : InstantRecord
