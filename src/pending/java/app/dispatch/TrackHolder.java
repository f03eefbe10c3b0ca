/*
 * Groups one track's TrackInfo, SampleTable and EncodingState with a mutable position counter,
 * adding an EncodingSession only for TrueHD audio.
 */
package app.dispatch;

import extractor.EncodingSession;
import extractor.EncodingState;

public final class TrackHolder {
    public final TrackInfo format;
    public final EncodingSession trueHdSupport;
    /**
     * The only mutable field. The constructor never sets it, so it starts at 0.
     */
    public int position;
    public final EncodingState sampleQueue;
    public final SampleTable renderer;

    public TrackHolder(TrackInfo trackInfo, SampleTable sampleTable, EncodingState encodingState) {
        this.format = trackInfo;
        this.renderer = sampleTable;
        this.sampleQueue = encodingState;
        // Only TrueHD audio tracks get a session.
        this.trueHdSupport = "audio/true-hd".equals(trackInfo.format.mimeType) ? new EncodingSession() : null;
    }
}
