/*
 * Hands each frame the feed delivers to encoder.onFrame, suspending while observation runs.
 */
package com.privovan.camera

suspend fun observeFrames(feed: CameraVideoFrameFeed, encoder: TimeLapseEncoder) {
    feed.observeUntilCanceled { frame -> encoder.onFrame(frame) }
}
