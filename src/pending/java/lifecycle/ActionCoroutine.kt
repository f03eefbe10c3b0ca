/*
 * Runs one of several suspending actions, chosen by kind, using up to three captured sources whose
 * roles differ per kind. One kind runs a camera block inside a Mutex lock. Another switches to the
 * main dispatcher to run a repeat-on-lifecycle coroutine. A third cancels Flutter methods by name
 * and then invokes a method. The fallback observes Room tables and forwards their invalidations to
 * a flow collector. The secondary constructors place their arguments in the source slots each
 * branch reads, so those positions must stay matched.
 */
package lifecycle

import com.squareup.wire.r_2
import com.privovan.ar.scene.SceneSuspendLambda
import com.privovan.camera.CameraCaptureRunner
import com.privovan.camera.CameraSuspendRunner
import com.privovan.companion.flutter.Method
import com.privovan.companion.flutter.MethodCallScope
import com.privovan.companion.flutter.TonalFlutterPlugin
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import room.InvalidatedTablesCollector
import room.InvalidationTracker

class ActionCoroutine(
    private val kind: Int,
    private val sourceA: Any?,
    private val sourceB: Any?,
    private val sourceC: Any?,
) : suspend (Any?) -> Unit {

    /**
     * The receiver's type depends on kind. It is unused by the mutex branch, and otherwise a
     * CoroutineScope, a MethodCallScope, or, in the fallback, a FlowCollector.
     */
    override suspend fun invoke(receiver: Any?) {
        when (kind) {
            MUTEX_BLOCK -> {
                val mutex = sourceC as Mutex
                // The lock is held across the whole coroutineScope, which waits for its children.
                // Another invocation sharing this mutex therefore waits until the previous block
                // and everything it launched have finished.
                mutex.withLock {
                    coroutineScope(SceneSuspendLambda(sourceB as CameraCaptureRunner, null, 19))
                }
            }
            REPEAT_ON_LIFECYCLE -> {
                val scope = receiver as CoroutineScope
                // Main.immediate runs on the main thread without redispatching when the caller is
                // already there. The caller's scope and the block are passed to the inner
                // coroutine.
                withContext(
                    Dispatchers.Main.immediate,
                    RepeatOnLifecycleCoroutine(
                        sourceB as Lifecycle,
                        sourceC as LifecycleState,
                        scope,
                        sourceA as CameraCaptureRunner,
                        null,
                    ),
                )
            }
            FLUTTER_METHOD -> {
                val scope = receiver as MethodCallScope
                val plugin = sourceA as TonalFlutterPlugin
                val target = sourceB as Method
                // Methods registered under target's name are cancelled first, and only then does
                // sourceC run with the scope.
                plugin.cancelMethods(arrayOf(target.name))
                (sourceC as Method).invoke(scope)
            }
            else -> {
                val collector = receiver as FlowCollector<*>
                val tracker = sourceA as InvalidationTracker
                val tableIds = sourceB as IntArray
                // Start observing the tables; triggers are synced only when a table was not observed yet.
                val states = tracker.observedTableStates
                val lock = states.lock as ReentrantLock
                lock.lock()
                // counts hold a per-table observer count, and only a step from 0 to 1 marks the
                // states for sync. Example: ids [3, 3] on a zero count end at 2, and shouldSync is
                // set once, by the first id.
                var shouldSync = false
                try {
                    for (tableId in tableIds) {
                        val counts = states.counts as LongArray
                        // An id outside the counts array throws, and the finally still releases
                        // the lock.
                        if (counts[tableId]++ == 0L) {
                            states.needsSync = true
                            shouldSync = true
                        }
                    }
                } finally {
                    lock.unlock()
                }
                // The sync runs only after the lock is released, so no suspending call happens
                // while this thread-bound ReentrantLock is held.
                if (shouldSync) {
                    val context = r_2.f(tracker.database, false)
                    withContext(context, CameraSuspendRunner(tracker, null, 14))
                }
                // The finally undoes the increments even when collection is cancelled or throws,
                // which keeps the counts balanced with the loop above.
                try {
                    // This holder starts with a null element and is shared with the collector for
                    // the whole collection.
                    val currentVersions = Ref.ObjectRef<Any?>()
                    tracker.invalidatedTableIds.collect(
                        InvalidatedTablesCollector(currentVersions, collector, sourceC as Array<String>, tableIds),
                    )
                } finally {
                    // Stop observing the tables once collection ends.
                    val releasedStates = tracker.observedTableStates
                    val releaseLock = releasedStates.lock as ReentrantLock
                    releaseLock.lock()
                    try {
                        for (tableId in tableIds) {
                            val counts = releasedStates.counts as LongArray
                            // Only a step from 1 to 0 marks needsSync, mirroring the start rule.
                            // Here the sync is only flagged, not run.
                            if (counts[tableId]-- == 1L) {
                                releasedStates.needsSync = true
                            }
                        }
                    } finally {
                        releaseLock.unlock()
                    }
                }
            }
        }
    }

    companion object {
        private const val MUTEX_BLOCK = 0
        private const val REPEAT_ON_LIFECYCLE = 1
        private const val FLUTTER_METHOD = 2
    }

    /**
     * Slot order follows the repeat branch: block goes to sourceA, lifecycle to sourceB, state to
     * sourceC.
     */
    constructor(
        lifecycle: Lifecycle,
        state: LifecycleState,
        block: CameraCaptureRunner,
    ) : this(REPEAT_ON_LIFECYCLE, block, lifecycle, state)

    /**
     * The mutex branch reads the block from sourceB and the mutex from sourceC, leaving sourceA
     * null.
     */
    constructor(
        mutex: Mutex,
        block: CameraCaptureRunner,
    ) : this(MUTEX_BLOCK, null, block, mutex)
}
