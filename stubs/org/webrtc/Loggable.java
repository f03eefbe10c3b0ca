// Stand-in for libwebrtc's org.webrtc.Loggable: an injected receiver of libwebrtc's log lines.
package org.webrtc;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
