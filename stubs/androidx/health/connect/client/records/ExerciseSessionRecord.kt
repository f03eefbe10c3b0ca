// Stand-in for Health Connect's androidx.health.connect.client.records.ExerciseSessionRecord.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant
import java.time.ZoneOffset

class ExerciseSessionRecord(
    override val startTime: Instant,
    override val startZoneOffset: ZoneOffset?,
    override val endTime: Instant,
    override val endZoneOffset: ZoneOffset?,
    override val metadata: Metadata,
    val exerciseType: Int,
    val title: String? = null,
    val notes: String? = null,
    val segments: List<Any> = emptyList(),
    val laps: List<Any> = emptyList(),
    val exerciseRouteResult: ExerciseRouteResult = ExerciseRouteResult.NoData(),
    val plannedExerciseSessionId: String? = null,
) : IntervalRecord
