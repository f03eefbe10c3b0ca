/*
 * Wraps a downstream collector and converts each upstream value according to moduleId before
 * forwarding it. Mode 0 drops nulls, mode 1 unwraps a StateAccess result, and any other mode turns
 * a list of PendingQueue records into WorkInfo objects.
 */
package flow

import com.google.android.gms.internal.measurement.g4_2
import datastore.StateAccess
import datastore.StateEmpty
import datastore.StateFailure
import datastore.StateLoading
import datastore.StateSuccess
import app.effects.UnsupportedBranchException
import kotlinx.coroutines.flow.FlowCollector
import work.Info
import work.PeriodInfo
import work.WorkInfo
import work.WorkState
import app.work.PendingQueue
import java.util.UUID

internal class FlowMapper(
    private val delegate: FlowCollector<Any?>,
    private val moduleId: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // moduleId is fixed at construction, so every value passing through one instance takes the
        // same branch.
        when (moduleId) {
            0 -> {
                if (value != null) {
                    delegate.emit(value)
                }
            }

            1 -> {
                // The cast throws ClassCastException if the value is not a StateAccess.
                val result = value as StateAccess
                // A failure rethrows its stored error into the collecting coroutine, a success
                // forwards only the wrapped value, and empty or loading results end collection
                // with an IllegalStateException.
                when (result) {
                    is StateFailure -> throw result.error
                    is StateSuccess -> delegate.emit(result.value)
                    is StateEmpty, is StateLoading -> {
                        throw IllegalStateException(
                            "This is a bug in DataStore. Please file a bug at: " +
                                    "https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                        )
                    }
                    else -> throw UnsupportedBranchException(0)
                }
            }

            else -> {
                // The whole list is mapped and emitted as one list, one WorkInfo per record in the
                // same order.
                delegate.emit((value as List<PendingQueue>).map {
                    // Only the first progress entry is used; an empty progress list gives
                    // Info.DEFAULT.
                    val info = if (it.progress.isNotEmpty()) it.progress[0] else Info.DEFAULT
                    // UUID.fromString throws IllegalArgumentException on a malformed id.
                    // PeriodInfo is built only when intervalDuration is non-zero, and g4_2.e is
                    // called only for ENQUEUED records; every other state gets Long.MAX_VALUE in
                    // that position.
                    WorkInfo(
                        UUID.fromString(it.id),
                        it.state,
                        HashSet(it.tags),
                        it.output,
                        info,
                        it.runAttemptCount,
                        it.generation,
                        it.constraints,
                        it.initialDelay,
                        if (it.intervalDuration != 0L) PeriodInfo(it.intervalDuration, it.flexDuration) else null,
                        if (it.state == WorkState.ENQUEUED) g4_2.e(
                            it.state == WorkState.ENQUEUED && it.runAttemptCount > 0,
                            it.runAttemptCount,
                            it.backoffPolicy,
                            it.backoffDelayDuration,
                            it.lastEnqueueTime,
                            it.periodCount,
                            it.intervalDuration != 0L,
                            it.initialDelay,
                            it.flexDuration,
                            it.intervalDuration,
                            it.nextScheduleTimeOverride
                        ) else Long.MAX_VALUE,
                        it.stopReason
                    )
                })
            }
        }
    }
}
