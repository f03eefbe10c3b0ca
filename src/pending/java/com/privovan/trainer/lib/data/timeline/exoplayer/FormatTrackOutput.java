/*
 * Track output that can also return the format it was given.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer;

import A1.TrackOutput;

import U0.Format;

public interface FormatTrackOutput extends TrackOutput {
    Format getFormat();
}
