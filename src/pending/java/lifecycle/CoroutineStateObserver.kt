/*
 * Drives a camera coroutine from lifecycle events. On startEvent it launches the block under the
 * mutex, on endEvent it cancels that job, and on ON_DESTROY it resumes the waiting continuation.
 * The job lives in a shared ref so the end event can find it.
 */
package lifecycle

import com.privovan.camera.CameraCaptureRunner
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class CoroutineStateObserver(
    val startEvent: LifecycleEvent,
    val launchedJob: Ref.ObjectRef<Job?>,
    val coroutineScope: CoroutineScope,
    val endEvent: LifecycleEvent,
    val cont: CancellableContinuation<Unit>,
    val mutex: Mutex,
    val target: CameraCaptureRunner
): LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: LifecycleEvent) {
        if (event === startEvent) {
            launchedJob.element =
                coroutineScope.launch(
                    block = ActionCoroutine(mutex, target),
                )
            // Returning here means a start event is never also handled as an end or destroy event.
            return
        }
        if (event === endEvent) {
            val job = launchedJob.element
            job?.cancel(null)
            launchedJob.element = null
        }
        // This check runs after the end branch, so when endEvent is ON_DESTROY the job is
        // cancelled before the waiter resumes.
        if (event == LifecycleEvent.ON_DESTROY) {
            cont.resumeWith(Result.success(Unit))
        }
    }
}
