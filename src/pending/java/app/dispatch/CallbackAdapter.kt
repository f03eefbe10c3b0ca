/*
 * Adapts results to one of three targets by `kind`: a set listener, a status handler, or every
 * listener waiting under a string key. Waiting listeners are removed under the dispatcher's lock
 * and called after the lock is released, so each registered list is served once.
 */
package app.dispatch

import app.function.ValueConsumer
import app.result.StatusHandler
import app.status.Status
import app.status.StatusDispatcher

/**
 * Consumer whose action is selected by [kind]: forwarding to a listener, to a status handler,
 * or to all listeners registered under a key.
 */
class CallbackAdapter(var delegate: Any?, val kind: Int) : ValueConsumer {
    /**
     * The no-argument form has no listener, so `accept` throws until `delegate` is set.
     */
    constructor() : this(null, 0)

    override fun accept(result: Any?) {
        when (kind) {
            0 -> {
                (delegate as ValueConsumer? ?: throw NullPointerException("Listener is not set."))
                    .accept(result)
            }
            1 -> {
                // A null result becomes Status(-3), so the handler always receives a status.
                val status = (result as Status?) ?: Status(-3)
                (delegate as StatusHandler).handleStatus(status)
            }
            else -> {
                val status = result as Status?

                val lock = StatusDispatcher.lock

                synchronized(lock) {
                    val pending = StatusDispatcher.pendingListeners
                    val listeners = pending.get(delegate as String) as ArrayList<ValueConsumer>?
                            ?: return
                    pending.remove(delegate as String)
                    listeners
                }.forEach {
                    // Listeners run outside the lock, so a slow listener does not hold the
                    // dispatcher's lock.
                    it.accept(status)
                }
            }
        }
    }
}
