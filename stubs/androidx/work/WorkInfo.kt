// Stand-in for androidx.work.WorkInfo (WorkManager): a request's id, state, tags, output and
// attempts, as the work manager reports them.
package androidx.work

import java.util.UUID

data class WorkInfo(
    val id: UUID,
    val state: State,
    val tags: Set<String>,
    val outputData: Data,
    val runAttemptCount: Int,
) {
    enum class State {
        ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED;

        val isFinished: Boolean
            get() = this == SUCCEEDED || this == FAILED || this == CANCELLED
    }
}
