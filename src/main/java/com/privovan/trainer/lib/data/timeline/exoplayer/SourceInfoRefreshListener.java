/*
 * Told by a timeline media period when the timeline's duration or seekability is known.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer;

public interface SourceInfoRefreshListener {
    void onSourceInfoRefreshed(long timelineDurationUs, boolean timelineIsSeekable);
}
