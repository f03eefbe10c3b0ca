/*
 * Collects the flow, passing each emitted ImageRegistry to encoder.onImage until the flow
 * completes.
 */
package com.privovan.camera

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

suspend fun collectEncodingFlow(flow: Flow<ImageRegistry>, encoder: TimeLapseEncoder) {
    flow.onEach { image -> encoder.onImage(image) }.collect()
}
