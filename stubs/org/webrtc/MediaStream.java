// Stand-in for libwebrtc's org.webrtc.MediaStream: a plain holder of a stream id.
package org.webrtc;

public class MediaStream {
    private final String id;

    public MediaStream(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "[" + id + "]";
    }
}
