// Stand-in for androidx.work.WorkRequest and OneTimeWorkRequest (WorkManager): a worker class to
// run once, its input data, constraints, retry backoff and tags.
package androidx.work

import java.util.UUID
import java.util.concurrent.TimeUnit

abstract class WorkRequest internal constructor(
    val id: UUID,
    val workerClassName: String,
    val inputData: Data,
    val constraints: Constraints,
    val backoffPolicy: BackoffPolicy,
    val backoffDelayMillis: Long,
    val initialDelayMillis: Long,
    val tags: Set<String>,
) {
    val stringId: String get() = id.toString()

    companion object {
        const val DEFAULT_BACKOFF_DELAY_MILLIS = 30_000L
        const val MIN_BACKOFF_MILLIS = 10_000L
        const val MAX_BACKOFF_MILLIS = 5 * 60 * 60 * 1000L
    }
}

class OneTimeWorkRequest private constructor(builder: Builder) : WorkRequest(
    UUID.randomUUID(),
    builder.workerClass.name,
    builder.inputData,
    builder.constraints,
    builder.backoffPolicy,
    builder.backoffDelayMillis,
    builder.initialDelayMillis,
    builder.tags.toSet(),
) {
    class Builder(internal val workerClass: Class<out ListenableWorker>) {
        internal var inputData = Data.EMPTY
        internal var constraints = Constraints.NONE
        internal var backoffPolicy = BackoffPolicy.EXPONENTIAL
        internal var backoffDelayMillis = DEFAULT_BACKOFF_DELAY_MILLIS
        internal var initialDelayMillis = 0L
        internal val tags = linkedSetOf(workerClass.name)

        fun setInputData(inputData: Data): Builder = apply { this.inputData = inputData }

        fun setConstraints(constraints: Constraints): Builder = apply { this.constraints = constraints }

        fun setBackoffCriteria(backoffPolicy: BackoffPolicy, backoffDelay: Long, timeUnit: TimeUnit): Builder = apply {
            this.backoffPolicy = backoffPolicy
            this.backoffDelayMillis = timeUnit.toMillis(backoffDelay).coerceIn(MIN_BACKOFF_MILLIS, MAX_BACKOFF_MILLIS)
        }

        fun setInitialDelay(duration: Long, timeUnit: TimeUnit): Builder = apply { initialDelayMillis = timeUnit.toMillis(duration) }

        fun addTag(tag: String): Builder = apply { tags.add(tag) }

        fun build(): OneTimeWorkRequest = OneTimeWorkRequest(this)
    }

    companion object {
        @JvmStatic
        fun from(workerClass: Class<out ListenableWorker>): OneTimeWorkRequest = Builder(workerClass).build()
    }
}

inline fun <reified W : ListenableWorker> OneTimeWorkRequestBuilder(): OneTimeWorkRequest.Builder =
    OneTimeWorkRequest.Builder(W::class.java)
