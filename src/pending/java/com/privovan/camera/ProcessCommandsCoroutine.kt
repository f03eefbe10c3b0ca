/*
 * Runs the encoder's command processing, then always completes onEncodingComplete, even on failure
 * or cancellation.
 */
package com.privovan.camera

import sc.b_2

suspend fun b_2.processCommandsCoroutine(encoder: TimeLapseEncoder) {
    try {
        encoder.processCommands(this)
    } finally {
        encoder.onEncodingComplete.complete(Unit)
    }
}
