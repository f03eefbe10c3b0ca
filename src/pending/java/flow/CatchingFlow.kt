/*
 * Runs a completion action after upstream collection ends, passing null on normal completion or
 * the thrown exception on failure, and rethrows any failure.
 */
package flow

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

internal class CatchingFlow(
    val upstream: Flow<Any?>,
    val action: suspend FlowCollector<Any?>.(Throwable?) -> Unit
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        try {
            upstream.collect(collector)
        } catch (e: Throwable) {
            // after a failure the completion action runs on a collector that rejects emissions
            ThrowingCollector(e).invokeSafely(action, e)
            throw e
        }
        // On normal completion the action may emit through SafeCollector, which checks the
        // coroutine context; releaseIntercepted runs in finally even if the action throws.
        val safeCollector = SafeCollector(collector, currentCoroutineContext())
        try {
            safeCollector.action(null)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
