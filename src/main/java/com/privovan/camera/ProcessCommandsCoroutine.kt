/*
 * Runs the encoder's command processing, then always completes onEncodingComplete, even on failure
 * or cancellation.
 */
package com.privovan.camera

import kotlinx.coroutines.channels.ActorScope

suspend fun ActorScope<TimeLapseEncoder.Command>.processCommandsCoroutine(encoder: TimeLapseEncoder) {
    try {
        with(encoder) { processCommands() }
    } finally {
        encoder.onEncodingComplete.complete(Unit)
    }
}
