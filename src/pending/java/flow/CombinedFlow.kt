/*
 * A Flow with two behaviours chosen by the public constructor that built it. With moduleId 0 it
 * emits an initial ExponentialMovingAverage and then collects one upstream flow through an
 * AccumulatingCollector; with moduleId 1 it combines a MutableStateFlow with a second flow and
 * emits the StateFlagMapper result for the latest pair of values.
 */
package flow

import com.privovan.companion.ExponentialMovingAverage
import com.privovan.companion.PreferencesMergeLambda
import com.privovan.timelineplayer.video.StateFlagMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.internal.combineInternal
import kotlin.jvm.internal.Ref

internal class CombinedFlow : Flow<Any?> {
    private val first: Flow<Any?>
    /**
     * Holds the initial ExponentialMovingAverage when moduleId is 0 and the second Flow when it is
     * 1, so its cast in collect depends on moduleId.
     */
    private val second: Any?
    private val transform: Any
    private val moduleId: Int

    constructor(
        initial: ExponentialMovingAverage,
        first: Flow<Any?>,
        transform: PreferencesMergeLambda
    ) : this(0, first, initial, transform)

    constructor(
        first: MutableStateFlow<Any?>,
        second: Flow<Any?>,
        transform: StateFlagMapper
    ) : this(1, first, second, transform)

    private constructor(
        moduleId: Int,
        combinedFlow1: Flow<Any?>,
        combinedFlow2: Any?,
        transform: Any
    ) {
        this.moduleId = moduleId
        this.first = combinedFlow1
        this.second = combinedFlow2
        this.transform = transform
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        if (this.moduleId == 0) {
            // The Ref starts out holding the initial average, and the same Ref object is handed to
            // AccumulatingCollector.
            val throttle = Ref.ObjectRef<ExponentialMovingAverage>()
            val average = (second as ExponentialMovingAverage).also {
                throttle.element = it
            }
            // the initial average is emitted before any upstream value
            collector.emit(average)
            first.collect(AccumulatingCollector(throttle, transform as PreferencesMergeLambda, collector))
        } else {
            val mapper = transform as StateFlagMapper
            // combineInternal emits only after both flows have produced a value, then again
            // whenever either one changes, passing the latest pair as it[0] and it[1].
            collector.combineInternal(arrayOf(this.first, this.second as Flow<Any?>), { null }) {
                emit(mapper(it[0], it[1]))
            }
        }
    }
}
