// Stand-in for libwebrtc's org.webrtc.VideoTrack: a plain holder of the video source a track sends.
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {
    private final VideoSource source;

    VideoTrack(String id, VideoSource source) {
        super(id, VIDEO_TRACK_KIND);
        this.source = source;
    }

    VideoSource source() {
        return source;
    }
}
