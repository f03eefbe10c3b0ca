// Stand-in for Health Connect's androidx.health.connect.client.records.WeightRecord.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Mass
import java.time.Instant
import java.time.ZoneOffset

class WeightRecord(
    override val time: Instant,
    override val zoneOffset: ZoneOffset?,
    val weight: Mass,
    override val metadata: Metadata = Metadata(),
) : InstantRecord
