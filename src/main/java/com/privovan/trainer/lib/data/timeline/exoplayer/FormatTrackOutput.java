/*
 * Track output that can also return the format it was given.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer;

import androidx.media3.extractor.TrackOutput;

import androidx.media3.common.Format;

public interface FormatTrackOutput extends TrackOutput {
    Format getFormat();
}
