/*
 * Holds a single current value that any number of collectors observe, conflating rapid changes so
 * each collector sees the latest value rather than every intermediate one. Writes from value,
 * emit, tryEmit and compareAndSet all go through updateState, which swaps the value under the
 * instance lock and then wakes collectors through their slots. Each collector owns a slot whose
 * state moves between NONE, PENDING and its suspended continuation, and both the updater and the
 * collect loop change it only by atomic swaps. The sequence counter lets one updater fire
 * notifications while concurrent writers only bump it and return.
 */
package flow

import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.internal.AbstractSharedFlow
import kotlinx.coroutines.flow.internal.FusibleFlow
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

internal class StateFlowImpl(
    initialState: Any
) : AbstractSharedFlow<StateFlowSlot>(), MutableStateFlow<Any?>, FusibleFlow<Any?> {

    /**
     * Never holds null: a null value is stored as the NULL marker, so collect can use null to mean
     * that nothing has been emitted yet.
     */
    private val _state = atomic(initialState) // T | NULL

    /**
     * Read and written only under the instance lock. Example: 0 becomes 1 when an update starts
     * firing, a concurrent write moves it to 3, and the firer sees 3, makes one more pass and then
     * sets it to 4.
     */
    private var sequence = 0 // serializes updates, value update is in process when sequence is odd

    @Suppress("UNCHECKED_CAST")
    override var value: Any?
        get() = _state.value.let { if (it === NULL) null else it }
        set(value) { updateState(null, value ?: NULL) }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        this.value = value
    }

    /**
     * Setting the value never suspends or drops anything, so this always reports success.
     */
    override fun tryEmit(value: Any?): Boolean {
        this.value = value
        return true
    }

    @Suppress("UNCHECKED_CAST")
    override fun compareAndSet(expect: Any?, update: Any?): Boolean =
        updateState(expect ?: NULL, update ?: NULL)

    /**
     * A null expectedState means an unconditional write from the value setter; callers have
     * already mapped a null newState to NULL.
     */
    private fun updateState(expectedState: Any?, newState: Any): Boolean {
        var curSequence: Int
        var curSlots: Array<StateFlowSlot?>?
        synchronized(this) {
            val oldState = _state.value
            if (expectedState != null && oldState != expectedState) return false // CAS support
            if (oldState == newState) return true // Don't do anything if value is not changing, but CAS -> true
            _state.value = newState
            curSequence = sequence
            if (curSequence and 1 == 0) { // even sequence means quiescent state flow (no ongoing update)
                curSequence++ // make it odd
                sequence = curSequence
            } else { // update is already in process, notify it, and return
                // The active firer sees the changed sequence after its pass and fires again, so
                // this writer's value reaches collectors without this thread touching any slot.
                sequence = curSequence + 2 // change sequence to notify, keep it odd
                return true // updated
            }
            curSlots = slots // read current reference to collectors under lock
        }
        /*
           Fire value updates outside of the lock to avoid deadlocks with unconfined coroutines.
           Loop until we're done firing all the changes. This is a sort of simple flat combining that
           ensures sequential firing of concurrent updates and avoids the storm of collector resumes
           when updates happen concurrently from many threads.
         */
        while (true) {
            // Benign race on element read from array
            curSlots?.forEach { slot ->
                if (slot != null) {
                    // Slot state: null means free, NONE idle, PENDING a value not yet seen, and
                    // any other value is the continuation of a suspended collector.
                    val slotState = slot.state
                    // mark the slot as pending, resuming its collector when it is suspended
                    while (true) {
                        val state = slotState.get() ?: break // free slot
                        if (state === PENDING) break // already pending
                        if (state === NONE) {
                            if (slotState.compareAndSet(state, PENDING)) break
                        } else if (slotState.compareAndSet(state, NONE)) {
                            @Suppress("UNCHECKED_CAST")
                            (state as CancellableContinuationImpl<Unit>).resume(Unit)
                            break
                        }
                    }
                }
            }
            // check if the value was updated again while we were updating the old one
            synchronized(this) {
                // An equal sequence means no writer arrived during this pass; otherwise another
                // pass runs with freshly read slots, since collectors may have been allocated or
                // freed meanwhile.
                if (sequence == curSequence) { // nothing changed, we are done
                    sequence = curSequence + 1 // make sequence even again
                    return true // done, updated
                }
                // reread everything for the next loop under the lock
                curSequence = sequence
                curSlots = slots
            }
        }
    }

    override fun createSlot() = StateFlowSlot()

    override fun createSlotArray(size: Int): Array<StateFlowSlot?> = arrayOfNulls(size)

    /**
     * Example: capacity 1 with DROP_OLDEST returns this same flow, while capacity 1 with SUSPEND
     * goes to fuseSharedFlow.
     */
    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<Any?> {
        // state flow is always conflated so additional conflation does not have any effect
        return if ((capacity in 0..1 || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST) this
        else fuseSharedFlow(context, capacity, onBufferOverflow)
    }

    /**
     * Returns only by throwing, either when the collector's job is no longer active or when the
     * downstream emit throws; the slot is released in every case.
     */
    override suspend fun collect(collector: FlowCollector<Any?>): Nothing {
        val slot = allocateSlot()
        try {
            val collectorJob = currentCoroutineContext()[Job]
            var oldState: Any? = null // previously emitted state, null while nothing was emitted
            // The state is never null, so the null test on oldState passes only on the first
            // iteration and a new collector always receives the current value once. Clearing the
            // slot to NONE makes a PENDING set by an updater skip suspension; if an update lands
            // between that swap and the suspension, the failed compareAndSet resumes the collector
            // at once.
            while (true) {
                // Here the coroutine could have waited for a while to be dispatched,
                // so we use the most recent state here to ensure the best possible conflation of stale values
                val newState = _state.value
                // always check for cancellation
                if (collectorJob != null && !collectorJob.isActive) throw collectorJob.getCancellationException()
                // Conflate value emissions using equality
                if (oldState == null || oldState != newState) {
                    collector.emit(if (newState === NULL) null else newState)
                    oldState = newState
                }
                // Note: if the suspension is cancelled, then it bails out of this loop and calls freeSlot
                if (slot.state.getAndSet(NONE)!! !== PENDING) { // try fast-path without suspending first
                    // only suspend for new values when needed
                    suspendCancellableCoroutine<Unit> { cont ->
                        if (!slot.state.compareAndSet(NONE, cont)) cont.resume(Unit)
                    }
                }
            }
        } finally {
            freeSlot(slot)
        }
    }
}
