// Stand-in for libwebrtc's org.webrtc.Logging: log lines of the stand-in go to the injected
// Loggable when their severity reaches its minimum, else nowhere.
package org.webrtc;

public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    private static volatile Loggable loggable;
    private static volatile Severity minSeverity = Severity.LS_NONE;

    static void injectLoggable(Loggable injected, Severity severity) {
        loggable = injected;
        minSeverity = severity;
    }

    public static void log(Severity severity, String tag, String message) {
        Loggable target = loggable;
        if (target != null && severity.ordinal() >= minSeverity.ordinal() && severity != Severity.LS_NONE) {
            target.onLogMessage(message, severity, tag);
        }
    }

    public static void d(String tag, String message) {
        log(Severity.LS_INFO, tag, message);
    }

    public static void w(String tag, String message) {
        log(Severity.LS_WARNING, tag, message);
    }

    public static void e(String tag, String message) {
        log(Severity.LS_ERROR, tag, message);
    }
}
