/*
 * Bundles a kind, a long time value and two untyped slots into a Runnable that, when run, casts
 * the slots to the types its kind expects and hands them and the time to one handler. Kind 0 keeps
 * the shared session in ActivityLifecycleTracker up to date. It starts a session when there is
 * none, replaces it when the gap since the last event exceeds the settings timeout, and counts an
 * interruption for a shorter gap over one second. It then stamps and persists the session. Kind 1
 * reports a first-frame event through the player's analytics, and the other kinds forward to
 * static helpers. The slot types must agree with kind, or run fails on a cast.
 */
package app.tracking;

import config.AppSettings;
import config.AppSettingsStore;

import android.content.Context;
import android.content.res.Configuration;

import androidx.media3.exoplayer.video.C_2;

import analytics.AnalyticsDispatcher;
import analytics.AnalyticsEventTime;
import analytics.FirstFrameEvent;

import com.privovan.logging.firehose.TimberFirehoseTree;

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;
import io.sentry.android.core.AppComponentsBreadcrumbsIntegration;
import io.sentry.android.replay.capture.BufferCaptureStrategy;

import kotlin.jvm.functions.Function2;

import listeners.PlayerEventAction;

import player.PlayerCore;
import player.PlayerListenerBridge;

import sdk.SdkConfig;

import tasks.PendingResult;

// Runs one of several deferred tasks, selected by kind.
public final class TrackerTask implements Runnable {
    public final int kind;
    public final long time;
    /**
     * The types of target and argument depend on kind; for kind 0 target is the activity name
     * String and argument is the Context.
     */
    public final Object target;
    public final Object argument;

    /**
     * Always builds a kind 0 task, putting the activity name in target and the context in
     * argument.
     */
    public TrackerTask(Context appContext, long eventTime, String activityName) {
        this.kind = 0;
        this.time = eventTime;
        this.target = activityName;
        this.argument = appContext;
    }

    public TrackerTask(Object target, long time, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.time = time;
        this.argument = argument;
    }

    /**
     * Holds the same fields as the previous constructor; only the parameter order differs, with
     * argument before time.
     */
    public TrackerTask(Object target, Object argument, long time, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.time = time;
    }

    @Override
    public final void run() {
        Long lastEventTime;
        switch (this.kind) {
            case 0:
                String activityName = (String) this.target;
                Context appContext = (Context) this.argument;
                long eventTime = this.time;
                // The last event time is read before any branch, so the gap is measured against
                // the session as it stood before this event.
                TrackedSession session = ActivityLifecycleTracker.currentSession;
                if (session != null) {
                    lastEventTime = (Long) session.lastEventTime;
                } else {
                    lastEventTime = null;
                }
                TrackedSession current = ActivityLifecycleTracker.currentSession;
                // With no current session, this event opens a new one at eventTime and logs an
                // activation.
                if (current == null) {
                    ActivityLifecycleTracker.currentSession = new TrackedSession(Long.valueOf(eventTime), null);
                    SessionLogger.logActivation(appContext, activityName, ActivityLifecycleTracker.sourceApplication);
                } else if (lastEventTime != null) {
                    // A session that exists but has a null lastEventTime skips this block and only
                    // gets stamped below.
                    long elapsed = eventTime - lastEventTime.longValue();
                    String tag = ActivityLifecycleTracker.TAG;
                    AppSettings appSettings = AppSettingsStore.get(SdkConfig.getAppId());
                    // Session timeout in seconds, 60 when no settings are available.
                    int timeoutSeconds = appSettings == null ? 60 : appSettings.sessionTimeoutSeconds;
                    // The product is computed in int before widening, so 60 seconds gives 60000
                    // ms, and only timeouts above about 2.1 million seconds would overflow.
                    long timeoutMillis = timeoutSeconds * 1000;
                    // For example, lastEventTime 10000 and eventTime 75000 give elapsed 65000,
                    // which is over 60000; the old session is logged as deactivated before it is
                    // replaced.
                    if (elapsed > timeoutMillis) {
                        SessionLogger.logDeactivation(activityName, ActivityLifecycleTracker.currentSession, ActivityLifecycleTracker.sourceApplication);
                        SessionLogger.logActivation(appContext, activityName, ActivityLifecycleTracker.sourceApplication);
                        ActivityLifecycleTracker.currentSession = new TrackedSession(Long.valueOf(eventTime), null);
                    } else if (elapsed > 1000 && (current = ActivityLifecycleTracker.currentSession) != null) {
                        current.interruptionCount++;
                    }
                }
                // Whichever session is now current, new or old, gets this event's time, so the
                // next gap is measured from here.
                TrackedSession updated = ActivityLifecycleTracker.currentSession;
                if (updated != null) {
                    updated.lastEventTime = eventTime;
                }
                TrackedSession toPersist = ActivityLifecycleTracker.currentSession;
                if (toPersist != null) {
                    toPersist.persist();
                    return;
                }
                return;
            case 1:
                C_2 eventDispatcher = (C_2) this.target;
                // Reaches the player through the target's b field cast to PlayerListenerBridge.
                PlayerCore core = ((PlayerListenerBridge) eventDispatcher.b).player;
                AnalyticsDispatcher collector = core.analytics;
                AnalyticsEventTime frameEventTime = collector.currentEventTime();
                Object output = this.argument;
                collector.send(frameEventTime, 26, new FirstFrameEvent(frameEventTime, this.time, output));
                // Listeners hear event 26 only when the reported output is still the player's
                // current video output, compared by reference.
                if (core.videoOutput == output) {
                    PlayerEventAction action = new PlayerEventAction(24);
                    core.listeners.sendEvent(26, action);
                    return;
                }
                return;
            case 2:
                // The remaining kinds cast target and argument and forward them with the time to
                // one static helper each.
                TimberFirehoseTree timberFirehoseTree = (TimberFirehoseTree) this.target;
                Exception exception = (Exception) this.argument;
                TimberFirehoseTree.reportDelayedError(timberFirehoseTree, exception, this.time);
                return;
            case 3:
                PendingResult result = (PendingResult) this.argument;
                FlutterFirebaseAnalyticsPlugin plugin = (FlutterFirebaseAnalyticsPlugin) this.target;
                FlutterFirebaseAnalyticsPlugin.c(plugin, this.time, result);
                return;
            case 4:
                AppComponentsBreadcrumbsIntegration.a((AppComponentsBreadcrumbsIntegration) this.target, this.time, (Configuration) this.argument);
                return;
            default:
                BufferCaptureStrategy.a((BufferCaptureStrategy) this.target, (Function2) this.argument, this.time);
                return;
        }
    }
}
