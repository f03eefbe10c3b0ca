/*
 * Passes each collected value to the target MutableSharedFlow through its suspending emit. Every
 * kind value takes the same emit path, so kind does not change the result.
 */
package com.privovan.companion.p2pserver

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

class SignalingEmitter<T : Any>(
    private val target: MutableSharedFlow<T>,
    private val kind: Int,
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        when (kind) {
            0 ->  target.emit(value as T)
            1 ->  target.emit(value as T)
            else -> target.emit(value as T)
        }
    }
}
